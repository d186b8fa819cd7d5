/*
 * Starts the backend server, tolerating one that already holds the port, and opens MainActivity.
 * It waits until the balance text and the first coin rows have arrived, then prints every visible,
 * non-empty text of the window as an indented tree.
 */
package com.pelbelia.phonelive;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.BindException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not part of the test run: the start command (README) opens MainActivity against the stand-in
 * server and prints the texts its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        try {
            Backend.start();
        } catch (BindException e) {
            // The server started as README says is answering on that port.
        }
        // Built directly rather than through Backend.launch, so no later Backend.start ever
        // destroys this activity.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView balance = activity.findViewById(R.id.balance);
        Backend.await(() -> balance != null && balance.getText().length() > 0);
        Backend.await(() -> ((ViewGroup) activity.findViewById(R.id.rv_coin_line_list)).getChildCount() > 0);
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * Walks depth first. An invisible or gone view ends the walk for its whole subtree. Each level
     * adds two spaces, so a TextView three levels below the decor view prints after six spaces.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
