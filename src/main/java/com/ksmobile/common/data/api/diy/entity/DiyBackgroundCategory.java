/*
 * Plain holder for one background tab's server id and tab position.
 */
package com.ksmobile.common.data.api.diy.entity;

/**
 * A tab of DIY backgrounds: its server id and its place among the tabs (0 holds the album cell).
 */
public class DiyBackgroundCategory {
    public String id;
    public int index;
}
