/*
 * Packs an exam application: subject, applicant identity and contact details, education and work
 * fields, and five image values. Every value is a String with no validation, trimming or parsing,
 * and the class extends UserParam so the shared user fields travel with it.
 */
package com.garvolix.net.param;

/**
 * EightmemExam/v1/、TechnoExam/v1/：报考
 */
public class EightExamParam extends UserParam {
    String subject_id;
    String name;
    String count;
    String sex;
    String record_id;
    String graduation_id;
    String card;
    String company;
    String year_id;
    String job;
    String phone;
    String email;
    String img_one;
    String img_two;
    String img_three;
    String img_four;
    String img_five;

    /**
     * Seventeen positional String arguments are assigned one-to-one in the same order; because
     * they share a type, transposing two of them, such as phone and email, still compiles, so
     * check the order at every call site.
     */
    public EightExamParam(String subject_id, String name, String count, String sex,
                          String record_id, String graduation_id, String card, String company,
                          String year_id, String job, String phone, String email, String img_one,
                          String img_two, String img_three, String img_four, String img_five) {
        this.subject_id = subject_id;
        this.name = name;
        this.count = count;
        this.sex = sex;
        this.record_id = record_id;
        this.graduation_id = graduation_id;
        this.card = card;
        this.company = company;
        this.year_id = year_id;
        this.job = job;
        this.phone = phone;
        this.email = email;
        this.img_one = img_one;
        this.img_two = img_two;
        this.img_three = img_three;
        this.img_four = img_four;
        this.img_five = img_five;
    }
}
