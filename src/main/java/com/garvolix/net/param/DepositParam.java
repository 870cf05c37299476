/*
 * Packs bank, card number, holder name and amount for a withdrawal; count is a string, so it is
 * neither parsed nor range-checked here.
 */
package com.garvolix.net.param;

/**
 * MemberTixian/v1/：提现（开户行、卡号、持卡人、帮学币数）
 */
public class DepositParam extends UserParam {
    String bank;
    String card;
    String name;
    String count;

    public DepositParam(String bank, String card, String name, String count) {
        this.bank = bank;
        this.card = card;
        this.name = name;
        this.count = count;
    }
}
