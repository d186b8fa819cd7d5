/*
 * Immutable event carrying the new balance as text and whether a recharge caused it. Both fields
 * are fixed in the constructor, so subscribers can share one instance.
 */
package com.pelbelia.phonelive.event;

/**
 * Posted when the user's coin balance changed; chargeSuccess when a recharge made it grow.
 */
public class CoinChangeEvent {

    private final String coin;
    private final boolean chargeSuccess;

    public CoinChangeEvent(String coin, boolean chargeSuccess) {
        this.coin = coin;
        this.chargeSuccess = chargeSuccess;
    }

    public String getCoin() {
        return coin;
    }

    public boolean isChargeSuccess() {
        return chargeSuccess;
    }
}
