/*
 * Serializable request body for a paper's pass, excellent and good rates, built from string inputs
 * that the constructor parses into numbers.
 */
package com.allalix.hfs.repositories.teacher.request;

import com.allalix.utils.LogUtils;

import java.io.Serializable;

public class ScoreRateReq implements Serializable{

    private long examId;
    private String paperId;
    private int passRate;
    private int excellentRate;
    private int goodRate;

    public ScoreRateReq(String examId, String paperId, String passRate, String excellentRate, String goodRate){

        // Parsing stops at the first NumberFormatException, which is only logged. Fields already
        // parsed keep their values and later ones stay 0. For example, passRate "60",
        // excellentRate "abc" and goodRate "80" give 60, 0 and 0.
        try{
            // A null examId skips parsing and leaves examId at 0. A null rate string makes
            // Integer.parseInt throw NumberFormatException, which is caught like any other bad
            // number.
            if (examId != null){
                this.examId = Long.parseLong(examId);
            }
            this.paperId = paperId;
            this.passRate = Integer.parseInt(passRate);
            this.excellentRate = Integer.parseInt(excellentRate);
            this.goodRate = Integer.parseInt(goodRate);
        }catch (NumberFormatException e){
            LogUtils.verbose(ScoreRateReq.class.getSimpleName(),e);
        }
    }

    public long getExamId() {
        return examId;
    }

    public int getExcellentRate() {
        return excellentRate;
    }

    public int getGoodRate() {
        return goodRate;
    }

    public String getPaperId() {
        return paperId;
    }

    public int getPassRate() {
        return passRate;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }

    public void setExcellentRate(int excellentRate) {
        this.excellentRate = excellentRate;
    }

    public void setGoodRate(int goodRate) {
        this.goodRate = goodRate;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setPassRate(int passRate) {
        this.passRate = passRate;
    }
}
