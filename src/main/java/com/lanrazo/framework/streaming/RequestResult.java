package com.lanrazo.framework.streaming;

/**
 * Outcome of one fetch. code is 200 when the page was stored, 300 when storing it failed and 100
 * when the service returned nothing; returnNum is the size of the page and totalNum the service's
 * total across all pages. All three are 0 until set, so an unset code marks no success.
 */
public class RequestResult {

    private int code;

    private int returnNum;

    private int totalNum;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getReturnNum() {
        return returnNum;
    }

    public void setReturnNum(int returnNum) {
        this.returnNum = returnNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

}
