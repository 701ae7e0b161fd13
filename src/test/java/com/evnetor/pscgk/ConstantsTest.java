/*
 * Checks Constants.reward at fixed points of the prize ladder (levels 1, 4, 10 and 15) and checks
 * that levels 0 and 16, outside it, pay 0.
 */
package com.evnetor.pscgk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConstantsTest {

    @Test
    public void rewardFollowsThePrizeLadder() {
        Constants constants = new Constants();
        assertEquals(1000, constants.reward(1));
        assertEquals(5000, constants.reward(4));
        assertEquals(250000, constants.reward(10));
        assertEquals(10000000, constants.reward(15));
        assertEquals(0, constants.reward(0));
        assertEquals(0, constants.reward(16));
    }
}
