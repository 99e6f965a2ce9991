/*
 * Captures microphone audio as 16-bit mono PCM at 8000 Hz and, about every 120 ms, turns it into a
 * color and a brightness that it passes to an IMusicRgbListener. resume starts the recorder and
 * subscribes an interval stream whose ticks run on a single named recorder thread. On each tick
 * the code reads a block of samples, runs an in-place FFT, sums the spectrum through MusicUtils
 * and looks up a color row. pause disposes that stream and stops the recorder; release also frees
 * the AudioRecord and shuts the thread down. These three methods hold the object lock, and
 * reqRecord tells queued ticks whether to keep working.
 */
package com.tuya.smart.rnplugin.tyrctmusicmanager;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class LightRecorder {

    public static final String TAG = "RecorderManager";
    public static final int frequency = 8000;
    public static final int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
    public static final int audioEncodeing = AudioFormat.ENCODING_PCM_16BIT;
    public Disposable disposable;
    public AudioRecord audioRecord;

    /**
     * Scheduler 用来获取和控制异步任务的执行的(一种线程控制器)
     * RxJava 提供了对 新线程(new Thread)、线程池 等的封装
     * 所以此处构建一个单一线程的触发器（Scheduler）
     */
    private final ExecutorService recorderExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "recorderThread");
        }
    });
    /**
     * Wraps the single-thread executor so that each tick's read, FFT and listener call run one
     * after another on recorderThread; release shuts this executor down.
     */
    public Scheduler observeOnSchedule = Schedulers.from(recorderExecutor);

    public int GAP = 4;

    public IMusicRgbListener rgbChangeListener;

    public int minBufferSize = AudioRecord.getMinBufferSize(frequency, channelConfiguration, audioEncodeing);
    /**
     * Set by resume and cleared by pause; a tick returns at once while it is false, so a tick
     * already queued when pause runs does nothing.
     */
    public boolean reqRecord = false;

    /**
     * 以下是录音时所用到的所有变量
     */
    public ArrayList<short[]> inBuf = new ArrayList<>();
    public ArrayList<int[]> outBuf = new ArrayList<>();
    /**
     * Number of samples fed to the latest FFT; each tick overwrites it with the largest power of
     * two not above the count it read.
     */
    public int length = 256;

    /**
     * 原地基2快速傅里叶变换
     *
     * @param xin 输入的复数数组（时域信号，将会被覆盖，输出变换后的频域信号。）
     * @param N   数组长度（2的n次方）
     */
    public void fft(Complex[] xin, int N) {
        Complex v = new Complex();
        new Complex();
        int f = 0, m = 1, k = 0, l = 0, i = 0, j = 0;
        int nv2 = 0, nm1 = 0, nm2 = 0;
        Complex t;
        nv2 = N / 2;
        // 级数 m = log2(N)
        int nn = N;
        // Halves N until it reaches 1, counting stages: N = 8 goes 4, 2, 1 and leaves m = 3. N
        // below 2 makes nn drop to 0, which never equals 1, so the loop would not end.
        while (true) {
            nn = nn / 2;
            if (nn == 1) {
                break;
            }
            m = m + 1;
        }
        nm1 = N - 1;
        // j tracks the bit-reversed partner of i. For N = 8, i = 1 pairs with j = 4 and i = 3 with
        // j = 6, and swapping only when i < j exchanges each pair once.
        j = nv2;

        // 按位倒序重排
        for (i = 1; i <= nm1 - 1; i++) {
            if (i < j) {
                t = xin[j];
                xin[j] = xin[i];
                xin[i] = t;
            }
            k = nv2;
            while (j >= k) {
                j = j - k;
                k = k / 2;
            }
            j = j + k;
        }

        double theta = 0;
        // 蝶形运算
        for (l = 1; l <= m; l++) {
            // Stage l works on blocks of 2^l entries, and v holds cos θ and −sin θ for θ = 2πj /
            // 2^l; with l = 2, offsets j = 0 and 1 use angles 0 and π/2.
            nm1 = (int) Math.pow(2, l);
            nm2 = nm1 / 2;
            for (j = 0; j < nm2; j++) {
                theta = 2 * pi / nm1 * j;
                v.real = Math.cos(theta);
                v.image = Math.sin(theta) * -1.0;
                for (i = j; i < N; i = i + nm1) {
                    // Pairs index i with i + nm2 in the same block; t is taken from xin[f] before
                    // either slot is overwritten.
                    f = i + nm2;
                    t = xin[f].cc(v);
                    xin[f] = (xin[i].cut(t));
                    xin[i] = (xin[i].sum(t));
                }
            }
        }
    }


    /**
     * 构造函数中进行了录音的各参数的初始化（包括初始化引用音频数据的对象）。
     * 结果在成员变量audioRecord中。
     */
    public LightRecorder() {
        this(AudioRecord.getMinBufferSize(frequency, channelConfiguration, audioEncodeing));
    }

    /**
     * @param MinBufferSize 初始缓冲区大小（随后会被本设备录音所需的最小缓冲区大小覆盖）
     */
    public LightRecorder(int MinBufferSize) {
        minBufferSize = MinBufferSize;
        //通过AudioRecord的getminBufferSize方法获得录音时需要的最小的buffer
        //获取录音允许的最小缓存
        minBufferSize = AudioRecord.getMinBufferSize(frequency,
                channelConfiguration, audioEncodeing);

        // Minimum buffer size in units of 128, never below 1: 640 gives 5 and 100 gives 1.
        GAP = minBufferSize > 128 ? minBufferSize / 128 : 1;

        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                frequency, channelConfiguration, audioEncodeing, minBufferSize);//创建AudioRecorder对象
    }

    /**
     * 方法：不大于当前值的最大的2的n次方数
     *
     * @param value 当前值value
     * @return 不大于当前值的最大的2的n次方数（value小于1时为0）
     */
    private int up2int(int value) {
        int powerOfTwo = 1;
        while (powerOfTwo <= value) {
            powerOfTwo = powerOfTwo << 1;
        }
        // The loop stops at the first power of two above value, so shifting back gives the largest
        // one not above it: 300 stops at 512 and returns 256.
        return powerOfTwo >> 1;
    }


    /**
     * 空实现，仅获取一次对象锁
     */
    public void init() {
        synchronized (this) {

        }
    }

    /**
     * 用户请求结束录音时使用
     */
    public void pause() {
        // Works only while recording is requested, so a repeated pause, or one before any resume,
        // does nothing. Disposing the stream first stops new ticks before the recorder stops.
        synchronized (this) {
            if (reqRecord) {
                reqRecord = false;
                if (disposable != null) {
                    disposable.dispose();
                }
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        synchronized (this) {
            // Java monitors are reentrant, so pause can take the lock already held here. The
            // AudioRecord is released only if it reached the initialized state.
            pause();
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
            }
            recorderExecutor.shutdown();
        }
    }


    /**
     * 录音被暂停之后可以继续录音
     */
    public void resume() {
        synchronized (this) {
            try {
                // startRecording runs only from the stopped state. An IllegalStateException is
                // swallowed and reqRecord still becomes true, so ticks skip their work until the
                // recorder reports RECORDSTATE_RECORDING.
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                    audioRecord.startRecording();//->更改录音状态
                }
            } catch (IllegalStateException e) {
                e.getMessage();
            }
            reqRecord = true;

            // 每120毫秒读取一次录音数据并换算成颜色
            if (disposable != null) {
                // Disposing the earlier subscription keeps a single interval stream alive, so
                // repeated resume calls do not stack ticks.
                disposable.dispose();
            }
            disposable = Observable.interval(120, TimeUnit.MILLISECONDS)
                    .observeOn(observeOnSchedule)
                    .subscribe(new Consumer<Long>() {
                        // Each subscription owns its own sample buffer of minBufferSize shorts and
                        // its own Gap instance, both created fresh on every resume.
                        public short[] buffer = new short[minBufferSize];
                        public Gap seqCtl = new Gap();

                        @Override
                        public void accept(Long aLong) throws Exception {

                            // Skips the tick when recording is no longer requested, when
                            // seqCtl.isPassNext() returns false, or when the recorder is not
                            // actually recording.
                            if (!reqRecord || !seqCtl.isPassNext() || audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                                return;
                            }
                            // Reads at most minBufferSize / 8 samples into the start of buffer;
                            // the returned count sets the FFT size.
                            int bufferReadResult = audioRecord.read(buffer, 0, minBufferSize / 8);
                            // Fewer than 2 samples, or a negative error code from read, ends the
                            // tick, because fft needs N of at least 2.
                            if (bufferReadResult < 2) {
                                return;
                            }

                            synchronized (inBuf) {
                                // inBuf keeps only the current buffer, and the lock on it covers
                                // the whole transform and the listener call.
                                inBuf.clear();
                                inBuf.add(buffer);
                                //获取到2的次方
                                length = up2int(bufferReadResult);

                                //创建数组段：
                                short[] clipdata = new short[length];
                                //截取数组（截取录音初始）
                                System.arraycopy(buffer, 0, clipdata, 0, length);
                                //创建等长的变换后数组
                                Complex[] x = new Complex[length];
                                // A read of 200 samples gives length 128, so only the first 128
                                // samples are transformed.
                                int[] waveData = new int[length];
                                //填充所有未初始化数据的数组：
                                for (int i = 0; i < length; i++) {
                                    x[i] = new Complex(clipdata[i]);
                                }

                                // y is the same array as x, so fft replaces the complex samples in
                                // place with the spectrum.
                                Complex[] y = x;//x=>y
                                //实现傅里叶变换
                                fft(y, y.length);
                                //获取波形数据
                                for (int i = 0; i < y.length; i++) {
                                    waveData[i] = y[i].getIntValue();
                                }

                                //解析音频数据
                                int musicData = MusicUtils.parseMusicData(waveData);
                                // parseMusicData returns -1 when the spectrum sums to zero;
                                // clamping that to 0 keeps the getColor index at row 0.
                                if (musicData < 0) {
                                    musicData = 0;
                                }
                                int[] param = MusicUtils.getColor(musicData);

                                if (rgbChangeListener != null) {
                                    // From getBrightnessFromAudio, musicData is 0, 10 and so on up
                                    // to 90, or 99. A value of 50 sends the five values of
                                    // color_6, a fixed 100 and 5 as the last argument.
                                    rgbChangeListener.onMusicRgbChange(param[0], param[1], param[2], param[3], param[4], 100, musicData / 10);
                                }


                            }//同步结构
                        }
                    });
        }
    }

    /**
     * 设置RGB变化监听器
     *
     * @param rgbChangeListener 音乐RGB变化监听器
     */
    public void setRgbChangeListener(IMusicRgbListener rgbChangeListener) {
        this.rgbChangeListener = rgbChangeListener;
    }


    public void removeRgbChangeListener() {
        this.rgbChangeListener = null;
    }

    /**
     * Float-precision π used for the FFT twiddle angles.
     */
    public static final float pi = (float) Math.PI;
}
