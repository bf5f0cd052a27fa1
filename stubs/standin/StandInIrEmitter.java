/*
 * Stand-in for a phone's IR emitter, a device that is not rebuilt: it records each pattern it is
 * sent. Register it as the consumer IR service before the activity is built.
 */
package standin;

import android.hardware.IConsumerIrService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInIrEmitter extends IConsumerIrService.Stub {
    public final List<int[]> patterns = new CopyOnWriteArrayList<>();
    public final List<Integer> frequencies = new CopyOnWriteArrayList<>();

    @Override
    public boolean hasIrEmitter() {
        return true;
    }

    @Override
    public void transmit(String packageName, int carrierFrequency, int[] pattern) {
        // Only records the call, with no TRANSMIT_IR permission check or pattern check, both of
        // which Android's ConsumerIrService makes.
        frequencies.add(carrierFrequency);
        patterns.add(pattern);
    }

    @Override
    public int[] getCarrierFrequencies() {
        return new int[]{30000, 60000};
    }
}
