/*
 * Declares an empty model class with no fields or methods.
 */
package com.brimevex.mall.model;

public class ReportDataModel {
}
