/*
 * Data holder for one paged reply: a success value and error text, paging counters, and a data
 * payload. Each field has a getter and a setter and no logic. Nothing here checks that the
 * counters agree with one another or with the payload.
 */
package com.sunmi.readidcardemo.model;

public class ProjectWorkers {


    /**
     * Success : True
     * ErrMsg :
     * TotalCount : 12
     * CurrentPageIndex : 1
     * PageSize : 12
     * TotalItemCount : 1
     * TotalPageCount : 1
     * StartRecordIndex : 1
     * EndRecordIndex : 12
     * data :
     */

    private String Success;
    private String ErrMsg;
    /**
     * The int counters default to 0 when never set, which cannot be told apart from a real zero.
     */
    private int TotalCount;
    private int CurrentPageIndex;
    private int PageSize;
    private int TotalItemCount;
    private int TotalPageCount;
    /**
     * In the sample, StartRecordIndex 1 through EndRecordIndex 12 covers twelve records. That
     * equals PageSize 12 on page 1 of TotalPageCount 1.
     */
    private int StartRecordIndex;
    private int EndRecordIndex;
    /**
     * The payload is a single String, so any records inside it must be parsed separately by the
     * caller.
     */
    private String data;

    /**
     * Success is text here, so the sample's True is matched as a string and case matters:
     * comparing it with "true" would not match.
     */
    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String Success) {
        this.Success = Success;
    }

    public String getErrMsg() {
        return ErrMsg;
    }

    public void setErrMsg(String ErrMsg) {
        this.ErrMsg = ErrMsg;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public int getCurrentPageIndex() {
        return CurrentPageIndex;
    }

    public void setCurrentPageIndex(int CurrentPageIndex) {
        this.CurrentPageIndex = CurrentPageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public int getTotalItemCount() {
        return TotalItemCount;
    }

    public void setTotalItemCount(int TotalItemCount) {
        this.TotalItemCount = TotalItemCount;
    }

    public int getTotalPageCount() {
        return TotalPageCount;
    }

    public void setTotalPageCount(int TotalPageCount) {
        this.TotalPageCount = TotalPageCount;
    }

    public int getStartRecordIndex() {
        return StartRecordIndex;
    }

    public void setStartRecordIndex(int StartRecordIndex) {
        this.StartRecordIndex = StartRecordIndex;
    }

    public int getEndRecordIndex() {
        return EndRecordIndex;
    }

    public void setEndRecordIndex(int EndRecordIndex) {
        this.EndRecordIndex = EndRecordIndex;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
