package com.dalritro.blap.module.common.bean;

import java.io.Serializable;

/**
 * Paging block of a list answer: count is the total number of rows on the server.
 */
public class Page implements Serializable {
    private int count;

    public int getCount() {
        return count;
    }
}
