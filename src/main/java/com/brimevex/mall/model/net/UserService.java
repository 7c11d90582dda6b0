/*
 * Empty service interface that UserApi passes to its base network task.
 */
package com.brimevex.mall.model.net;

public interface UserService {
}
