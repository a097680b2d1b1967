/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.evvenix.advert.bean;

public class ExInfoDetailBean {
}
