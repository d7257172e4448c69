package app.network.api;

import java.util.List;

/**
 * One page of a list answer: {"list","total","startSeq"}. total counts every row, not the page;
 * startSeq is the 1-based position to resume at.
 */
public class PagedList<T> {
    public List<T> list;
    public int total;
    public int startSeq;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getStartSeq() {
        return startSeq;
    }

    public void setStartSeq(int startSeq) {
        this.startSeq = startSeq;
    }
}
