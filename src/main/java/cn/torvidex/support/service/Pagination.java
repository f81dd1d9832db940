/*
 * Holds one page of results: its items, the total count, and the startIndex and pageSize that
 * chose the page. All four values are set once in the constructor.
 */
package cn.torvidex.support.service;

import java.util.List;

/**
 * 分页结果
 */
public class Pagination {

    private List items;
    private int totalCount;
    private int startIndex;
    private int pageSize;

    public Pagination(List items, int totalCount, int startIndex, int pageSize) {
        this.items = items;
        this.totalCount = totalCount;
        this.startIndex = startIndex;
        this.pageSize = pageSize;
    }

    public List getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getPageSize() {
        return pageSize;
    }
}
