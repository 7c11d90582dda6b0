/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.brimevex.mall.entity;

public class HomeFirstPageListEntity {
}
