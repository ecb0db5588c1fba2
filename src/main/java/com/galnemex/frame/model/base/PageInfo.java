/*
 * Tracks paging for list requests: the page index, the page size, and how many items the last
 * request returned, which hasMoreData checks before asking for another page.
 */
package com.galnemex.frame.model.base;

/**
 * 分页辅助类
 */
public class PageInfo {
    /**
     * Default page size, and the count the loaded total must reach for hasMoreData, e.g. 10 loaded
     * gives true, 7 gives false.
     */
    final private int PAGE_SIZE = 10;
    private Integer page;   // 请求的页索引
    private Integer size;   // 一页请求多少条记录
    // _本次请求获取的数据条数
    private int hasLoadedDataCount;

    public PageInfo() {
        init();
    }

    /**
     * copy构造函数
     */
    public PageInfo(PageInfo otherInfo) {
        // Takes another instance's values instead of the defaults; a null argument throws.
        copy(otherInfo);
    }

    public void copy(PageInfo otherInfo) {
        this.page = otherInfo.page;
        this.size = otherInfo.size;
        this.hasLoadedDataCount = otherInfo.hasLoadedDataCount;
    }

    public void reset() {
        init();
    }


    // _判断是否可以在获取下一批
    public boolean hasMoreData() {
        // _不确定服务器的数据结构，这里判断是否有下一次的标准是：
        //   所请求的数据量必须跟一次获取的标准量一样，否则认为没有下一次了。
        return (page != null && size != null && hasLoadedDataCount >= PAGE_SIZE);
    }

    private void init() {
        this.page = new Integer(0);
        this.size = new Integer(PAGE_SIZE);
    }

    /**
     * Getters report 0 for a null field.
     */
    public int getPage() {
        return page == null ? 0 : page;
    }

    public void setPage(int pageIndex) {
        this.page = new Integer(pageIndex);
    }

    public int getSize() {
        return size == null ? 0 : size;
    }

    public void setSize(int size) {
        this.size = new Integer(size);
    }

    public int getLoadedTotal() {
        return hasLoadedDataCount;
    }

    public void setLoadedTotal(int val) {
        hasLoadedDataCount = val;
    }
}
