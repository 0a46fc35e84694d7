package com.lannovo.girldiary.model;

import com.lannovo.girldiary.model.base.BaseData;

/**
 * Aggregates lesson, weight, summary, period, counting, countdown and bill sections plus
 * collection and open counts, each reachable by getter and setter; weight, bill and the two counts
 * are also public fields.
 */
public class MineModel extends BaseData {
    private LessonList lesson;
    public WeightList weight;
    private Summary summary;
    private Period period;
    /**
     * The generic list wrappers are fixed here to the counting and countdown model types.
     */
    private CountingListModel<CountingModel> counting;
    private CountDownListModel<CountDownModel> countdown;
    public Bill bill;
    public long collectionNum;
    public long diaryOpenNum;

    public LessonList getLesson() {
        return lesson;
    }

    public void setLesson(LessonList lesson) {
        this.lesson = lesson;
    }

    public WeightList getWeight() {
        return weight;
    }

    public void setWeight(WeightList weight) {
        this.weight = weight;
    }

    public Summary getSummary() {
        return summary;
    }

    public void setSummary(Summary summary) {
        this.summary = summary;
    }

    public Period getPeriod() {
        return period;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

    public CountingListModel<CountingModel> getCounting() {
        return counting;
    }

    public void setCounting(CountingListModel<CountingModel> counting) {
        this.counting = counting;
    }

    public CountDownListModel<CountDownModel> getCountdown() {
        return countdown;
    }

    public void setCountdown(CountDownListModel<CountDownModel> countdown) {
        this.countdown = countdown;
    }

    public Bill getBill() {
        return bill;
    }

    public void setBill(Bill bill) {
        this.bill = bill;
    }

    public boolean isEmpty() {
        // Empty means bill, countdown, counting, weight and period are all null; lesson, summary
        // and the two counts are not consulted, so a model holding only lessons still counts as
        // empty.
        return bill == null && countdown == null && counting == null && weight == null && period == null;
    }

    public long getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(long collectionNum) {
        this.collectionNum = collectionNum;
    }

    public long getDiaryOpenNum() {
        return diaryOpenNum;
    }

    public void setDiaryOpenNum(long diaryOpenNum) {
        this.diaryOpenNum = diaryOpenNum;
    }

}
