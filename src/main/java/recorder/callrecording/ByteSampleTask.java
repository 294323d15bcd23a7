/*
 * Computes the peak positive sample of a little-endian 16-bit PCM byte buffer, scales it by the
 * service's static mic gain, and sends it as arg1 of a message with what -8 to the service's
 * client messenger.
 */
package recorder.callrecording;

import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

class ByteSampleTask
        implements Runnable {
    byte[] samples;
    CallRecorderService service;
    int sampleLength;

    public void run() {
        int max = 0;
        Log.d(CallRecorderService.TAG, "SendSmaple()   SampleLength = " + this.sampleLength);
        for (int i = 0; i < this.sampleLength - 1; i += 2) {
            try {
                // The odd byte is the signed high half and the even byte the unsigned low half, so
                // bytes 0x34, 0x12 give 4660.
                short sample = (short) (this.samples[(i + 1)] << 8 | (this.samples[i] & 0xFF));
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
        // A gain above 1 multiplies the peak, and one below -1 divides it by its magnitude, so
        // peak 1000 with gain -4 gives 250.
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
