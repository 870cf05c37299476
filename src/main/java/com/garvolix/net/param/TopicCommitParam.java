/*
 * Packs one submitted answer: question id, answer, type, time, status and topic id.
 */
package com.garvolix.net.param;

/**
 * ConstruAnswer/v1/：提交答案（type 题型，status "1" 为结束练习，topic_id 为练习 id）
 */
public class TopicCommitParam extends UserParam {
    String question_id;
    String answer;
    String type;
    String time;
    String status;
    String topic_id;

    /**
     * All six are Strings stored in order; time keeps whatever unit and format the caller chose,
     * and the constructor does not restrict status.
     */
    public TopicCommitParam(String question_id, String answer, String type, String time,
                            String status, String topic_id) {
        this.question_id = question_id;
        this.answer = answer;
        this.type = type;
        this.time = time;
        this.status = status;
        this.topic_id = topic_id;
    }
}
