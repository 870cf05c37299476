/*
 * Exercises the Messages tab (MainActivity tab 3): the system list, reading and then deleting a
 * message, and the chat icon, which sends to login until the user has logged in.
 */
package com.garvolix.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.MainActivity;
import com.garvolix.activity.SystemInfoDetailsActivity;
import com.garvolix.chat.ChatActivity;

import org.junit.Test;

/**
 * Messages: the system messages, one read and one deleted, and the customer-service chat.
 */
public class MessageTest extends HomeScreens {

    @Test
    public void messageOpensMarkedReadAndADeletedOneLeavesTheList() throws Exception {
        login();
        MainActivity main = main(3);
        showsRows(main, R.id.ft_system_list_lv, R.id.item_system_content_tv, "您的资质代办订单已受理", "欢迎使用，完善资料可获得积分");
        tapRow(main, R.id.ft_system_list_lv, 0);
        SystemInfoDetailsActivity detail = open(SystemInfoDetailsActivity.class, starts(SystemInfoDetailsActivity.class));
        assertEquals("您的资质代办订单已受理", text(detail, R.id.com_title));
        assertEquals("客服将在一个工作日内联系您。", text(detail, R.id.ay_info_web_tv));
        // Opening the first message stores a read row for user 1 whose mid is 2.
        assertEquals("2", backend.store.find("message_reads", "uid", "1").get("mid").getAsString());

        // The welcome message goes for this user only.
        tapInRow(main, R.id.ft_system_list_lv, 1, R.id.item_system_look_tv);
        showsRows(main, R.id.ft_system_list_lv, R.id.item_system_content_tv, "您的资质代办订单已受理");
        // The list lost the row, but the store still holds three messages, so deleting hides the
        // message for this user rather than removing it.
        assertEquals(3, backend.store.table("messages").size());
    }

    @Test
    public void chatIconOpensTheCustomerServiceChatAfterLogin() throws Exception {
        MainActivity main = main(3);
        View chat = null;
        // The icon sits in MessageFragment's own view, so it is reached through the fragment
        // manager.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) chat = f.getView().findViewById(R.id.com_title_right_iv);
        }
        chat.performClick();
        starts(LoginActivity.class);
        login();
        chat.performClick();
        open(ChatActivity.class, starts(ChatActivity.class));
        // chat() reads and then clears the session account the chat screen set.
        assertEquals("19", chat());
    }
}
