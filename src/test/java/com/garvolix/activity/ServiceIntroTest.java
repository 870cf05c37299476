/*
 * Checks the introduction screen that stands before each service. Confirming it starts the service
 * and, for a logged-in user, stores a row in intro_reads, after which the home tile opens the
 * service directly. Introduction ids and services go in step, so the id tells which service a
 * confirmation must start.
 */
package com.garvolix.activity;

import static org.junit.Assert.assertEquals;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.agency.AgencyActivity;
import com.garvolix.activity.aptitude.AptitudeActivity;
import com.garvolix.activity.bank.BankSubjectActivity;
import com.garvolix.activity.constructor.ConstructorActivity;
import com.garvolix.activity.cost.CostActivity;
import com.garvolix.activity.design.DesignActivity;
import com.garvolix.activity.eight.EightShotsActivity;
import com.garvolix.activity.engineer.EngineerActivity;
import com.garvolix.activity.special.SpecialActivity;
import com.garvolix.fragment.HomeScreens;
import com.garvolix.room.RoomActivity;

import org.junit.Test;

/**
 * A service's introduction (DialogIndexActivity): read once, recorded by UserRead/v1/, then the service opens.
 */
public class ServiceIntroTest extends HomeScreens {

    @Test
    public void homeTileShowsTheIntroductionOnceThenOpensTheService() throws Exception {
        login();
        MainActivity main = main(0);
        // Row 8 of the home menu grid leads to introduction 489.
        tapRow(main, R.id.ft_menu_grid_gv, 8);
        DialogIndexActivity intro = open(DialogIndexActivity.class, starts(DialogIndexActivity.class));
        assertEquals("http://app.learnsite.example/news/intro.php?id=489", page(intro, R.id.ay_dialog_web_wv));
        intro.findViewById(R.id.ay_dialog_commit_tv).performClick();
        starts(AgencyActivity.class);
        // Introduction 489 is 485 plus 4, the fifth service, so the stored read has type 5.
        assertEquals("5", backend.store.find("intro_reads", "uid", "1").get("type").getAsString());

        // A second tap skips the introduction and starts AgencyActivity at once.
        tapRow(main, R.id.ft_menu_grid_gv, 8);
        starts(AgencyActivity.class);
    }

    @Test
    public void eachIntroductionOpensItsService() throws Exception {
        login();
        Class<?>[] services = {ConstructorActivity.class, EngineerActivity.class, EightShotsActivity.class, SpecialActivity.class,
                AgencyActivity.class, QuickSignActivity.class, RoomActivity.class, BankSubjectActivity.class, DesignActivity.class,
                CostActivity.class, AptitudeActivity.class, TenderWriteActivity.class, FirmRegisterActivity.class,
                TaxServicesActivity.class, SocialManagerActivity.class, PaperActivity.class, RiskActivity.class, LawActivity.class,
                BookActivity.class, CreditShopActivity.class};
        // The ids run from 485 to 504, one per service in the array's order; intro 489 starts
        // AgencyActivity, the fifth.
        for (int i = 0; i < services.length; i++) {
            intro(String.valueOf(485 + i)).findViewById(R.id.ay_dialog_commit_tv).performClick();
            starts(services[i]);
        }
        // 485 to 500 record the read of the service 1 to 16
        assertEquals(16, backend.store.table("intro_reads").size());
    }

    @Test
    public void loggedOutTheReadIsRefusedAndLoginOpens() throws Exception {
        intro("485").findViewById(R.id.ay_dialog_commit_tv).performClick();
        starts(LoginActivity.class);
        // Settles so that a read, had one been sent, would already be in the store when the rows
        // are counted.
        Backend.settle();
        assertEquals(0, backend.store.table("intro_reads").size());
    }
}
