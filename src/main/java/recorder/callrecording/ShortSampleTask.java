/*
 * Reports a gain-scaled peak level to the service's client messenger, as ByteSampleTask does, but
 * reads samples already held as shorts.
 */
package recorder.callrecording;

import android.os.Message;
import android.os.RemoteException;

class ShortSampleTask
        implements Runnable {
    short[] samples;
    CallRecorderService service;
    int sampleLength;

    public void run() {
        // Starting at 0 means a buffer holding only zero or negative samples reports a level of 0.
        int max = 0;
        for (int i = 0; i < this.sampleLength - 1; i += 2) {
            try {
                short sample = this.samples[i];
                if (max < sample) {
                    max = sample;
                }
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {

                e.printStackTrace();
                break;
            }
        }
        float temp;
        if (CallRecorderService.micGain > 1.0F) {
            temp = max * CallRecorderService.micGain;
            max = (int) temp;
        } else if (CallRecorderService.micGain < -1.0F) {
            temp = max / -CallRecorderService.micGain;
            max = (int) temp;
        }
        if (this.service.clientMessenger != null) {
            try {
                this.service.clientMessenger.send(Message.obtain(null, -8, max, 0));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
