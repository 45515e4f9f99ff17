package com.garrora.cphone;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void boots() {
        assertEquals("CPhone", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        assertNotNull(CBoxApp.mTpManager);
    }
}
