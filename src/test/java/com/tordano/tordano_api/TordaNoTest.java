package com.tordano.tordano_api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qualerel.stubs.device.UsbLock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The SDK's protocol rules, through TordaNo and TordaNoDevice against the lock stand-in. (A plain
 * Application until the manifest's BaseApplication is written.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {UsbLock.Connection.class, UsbLock.Manager.class})
public class TordaNoTest {
    // The same bytes as UsbLock.APP_KEY; the lock builds its session key from them, so only this
    // key connects.
    private static final byte[] KEY = "DEVICE_KEY_HERE_".getBytes();

    private final UsbLock lock = new UsbLock();
    // Volatile because the SDK sets these from its own threads while the test thread polls them in
    // await.
    private volatile TordaNoDevice device;
    private volatile Boolean permission;
    private volatile boolean detached;
    private volatile TordaNoDeviceStatus status;

    @Before
    public void setUp() {
        TordaNo tordano = TordaNo.getInstance();
        tordano.init(RuntimeEnvironment.getApplication());
        tordano.setUsbStateListener(new TordaNo_IUSBStateChange() {
            @Override
            public void usbDeviceAttach(TordaNoDevice d) {
                // The Manager shadow answers at once, so usbDevicePermission runs within the same
                // idle().
                tordano.requestPermission(RuntimeEnvironment.getApplication(), d);
            }

            @Override
            public void usbDeviceDetach(TordaNoDevice d) {
                detached = true;
            }

            @Override
            public void usbDevicePermission(TordaNoDevice d, boolean granted) {
                device = d;
                permission = granted;
                d.setDeviceStateChangeListener((changed, s) -> status = s);
            }
        });
        idle();
    }

    @After
    public void tearDown() {
        // The detach broadcast makes the host close its connection, which ends the lock's reader
        // before the next test plugs in a new one.
        lock.detach();
        idle();
    }

    @Test
    public void connectsThenOpensAndClosesWithTheStatesReported() throws Exception {
        // Reported to the host as bit 0x20 of the state byte, read back as getHall()[1].
        lock.hall[1] = true;
        TordaNoDevice d = plugIn();

        TordaNo_ResultConnect connect = d.connect(KEY).get(5, TimeUnit.SECONDS);
        assertTrue(connect.isOk());
        assertEquals(lock.deviceType, connect.deviceType);
        assertArrayEquals(lock.firmwareId, d.getFirewalldId());
        await(() -> status != null && status.isConnect() && !status.getMotor() && status.getHall()[1]);

        assertTrue(d.open().get(5, TimeUnit.SECONDS).isOk());
        assertTrue(lock.motor);
        await(() -> status.getMotor());
        assertTrue(d.close().get(5, TimeUnit.SECONDS).isOk());
        await(() -> !status.getMotor());

        lock.detach();
        idle();
        assertTrue(detached);
        await(() -> !status.isConnect());
    }

    @Test
    public void refusedPermissionIsReported() {
        lock.grant = false;
        lock.attach();
        idle();
        assertEquals(Boolean.FALSE, permission);
    }

    @Test
    public void refusedDeviceIdFailsTheConnect() throws Exception {
        lock.refuseId = true;
        TordaNoDevice d = plugIn();

        TordaNo_ResultConnect connect = d.connect(KEY).get(5, TimeUnit.SECONDS);
        assertFalse(connect.isOk());
        assertFalse(connect.isTimeout());
    }

    /**
     * The device-id line and the secure frames, each in two USB reads.
     */
    @Test
    public void splitReadsArePutBackTogether() throws Exception {
        lock.split = true;
        TordaNoDevice d = plugIn();

        assertTrue(d.connect(KEY).get(5, TimeUnit.SECONDS).isOk());
        TordaNo_ResultATGetDeviceId id = d.getAtDeviceId().get(5, TimeUnit.SECONDS);
        assertTrue(id.isOk());
        assertEquals(lock.deviceId, id.deviceId);
    }

    /**
     * A request made from the callback of the last one of its command (connect reads the device id
     * again) is not dropped when the finished one is unregistered.
     */
    @Test
    public void aRequestMadeFromTheCallbackOfItsCommandIsKept() throws Exception {
        TordaNoDevice d = plugIn();

        assertTrue(d.getAtDeviceId().thenCompose(id -> d.connect(KEY)).get(5, TimeUnit.SECONDS).isOk());
    }

    @Test
    public void framesWithABadTailOrChecksumAreIgnored() throws Exception {
        TordaNoDevice d = plugIn();

        // 1 flips the tail and 2 flips a checksum byte; the host drops each frame, so connect ends
        // in a timeout, not a failure.
        lock.spoil = 1;
        assertTrue(d.connect(KEY).get(10, TimeUnit.SECONDS).isTimeout());
        lock.spoil = 2;
        assertTrue(d.connect(KEY).get(10, TimeUnit.SECONDS).isTimeout());
        lock.spoil = 0;
        assertTrue(d.connect(KEY).get(10, TimeUnit.SECONDS).isOk());
    }

    /**
     * Also when the answer to open is read before open returns (the write comes back late).
     */
    @Test
    public void missedHeartbeatsEndInDisconnected() throws Exception {
        lock.hall[0] = true;
        TordaNoDevice d = plugIn();
        assertTrue(d.connect(KEY).get(5, TimeUnit.SECONDS).isOk());
        // From here each host write returns 200 ms late, after the lock's answer is already
        // queued.
        lock.lateWrites = true;
        assertTrue(d.open().get(5, TimeUnit.SECONDS).isOk());
        await(() -> status != null && status.getMotor());

        // The lock's heartbeats, sent every 1000 ms, stop reaching the host; await allows up to 20
        // s for the host to give up.
        lock.silent = true;
        await(() -> !status.isConnect());
        // Once disconnected, motor and hall are reported cleared even though lock.hall[0] is still
        // set.
        assertFalse(status.getMotor());
        assertFalse(status.getHall()[0]);
    }

    /**
     * The first open's wait ends 4 s after it was sent; the second one, sent 2 s later while the
     * first is unanswered, still waits out its own 4 s.
     */
    @Test
    public void aRequestMadeAgainWaitsItsOwnTime() throws Exception {
        TordaNoDevice d = plugIn();
        lock.silent = true;
        d.open();
        // The first open was sent at 0 s and times out at 4 s; this one, sent at 2 s, times out at
        // 6 s.
        Thread.sleep(2000);
        CompletableFuture<TordaNo_Result> again = d.open();
        Thread.sleep(3000);
        // At 5 s only the first wait has ended.
        assertFalse(again.isDone());
        assertTrue(again.get(5, TimeUnit.SECONDS).isTimeout());
    }

    @Test
    public void aLockPulledOutBeforeItIsOpenedFailsWithAProtocolError() {
        TordaNoDevice d = plugIn();
        lock.detach();
        idle();
        // The device was closed by the detach, so the request fails and get wraps the
        // ProtocolException.
        ExecutionException e = assertThrows(ExecutionException.class, () -> d.getAtDeviceId().get(5, TimeUnit.SECONDS));
        assertTrue(e.getCause() instanceof ProtocolException);
    }

    /**
     * A long session, one device-id line a read: handled bytes don't stay buffered, so 50000 lines
     * are read in well under 2 s, not in many seconds.
     */
    @Test
    public void aLongSessionStaysQuick() {
        ProtocolManager protocol = ProtocolManager.getInstance();
        // Fed straight to the singleton parser, no lock involved; 123456 is the random part of the
        // line.
        byte[] line = ("+DEVID:" + lock.deviceId + ",123456\r\n").getBytes();
        long start = System.nanoTime();
        for (int i = 0; i < 50000; i++) {
            protocol.onReceive(line);
        }
        assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(2));
    }

    private TordaNoDevice plugIn() {
        lock.attach();
        idle();
        assertEquals(Boolean.TRUE, permission);
        return device;
    }

    private static void idle() {
        // Runs the queued broadcasts and PendingIntent deliveries now, on this thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a state that the SDK reports from its own threads. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("state not reached in time", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
