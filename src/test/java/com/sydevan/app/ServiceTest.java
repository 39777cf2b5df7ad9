package com.sydevan.app;

import com.sydevan.stub.StubWebService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tests of the app's jobs against a freshly seeded stub web service. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTest {

    protected StubWebService service;

    @Before
    public void startService() throws Exception {
        service = TestSupport.startService();
    }

    @After
    public void stopService() {
        service.stop();
    }
}
