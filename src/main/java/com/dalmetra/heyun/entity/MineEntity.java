/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.dalmetra.heyun.entity;

public class MineEntity {}
