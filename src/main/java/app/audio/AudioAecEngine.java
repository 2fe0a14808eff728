/*
 * Runs a full-duplex PCM path with echo cancellation on Android, using one playback thread and one
 * capture thread that share three AudioBuffer queues. Callers queue far-end audio with pushFarEnd
 * into playFarBuffer. PlaybackTask plays it in fixed-size chunks and copies each chunk into
 * echoBuffer as the reference. RecordTask reads microphone chunks of the same size, pairs each
 * with a reference chunk, runs EchoCanceller on it and queues the result in recordBuffer for
 * pullNearEnd. The expected order is initAec, then the start methods, then push/pull, then the
 * stop methods, then release before initialising again.
 */
package app.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.net.Uri;
import android.util.Log;

import static app.crypto.IoUtils.closeQuietly;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 类 AudioAecEngine 主要实现音频数据的采集、播放和采集的回声消除处理，只支持Android平台
 * 使用限制，音频的采样位为16位，单/双通道
 */

public class AudioAecEngine {
	public final String logTag = AudioAecEngine.class.getSimpleName();

	/**
	 * Used to reach AudioManager and to send media-scan broadcasts; when null, setMicMute and
	 * setSpeakerphone return -1.
	 */
	public Activity activity = null;
	public AudioTrack audioTrack = null;
	public AudioRecord audioRecord = null;
	public boolean initialized = false;
	/**
	 * Set by callers through startPlayback and stopPlayback and polled by the playback loop, hence
	 * volatile.
	 */
	public volatile boolean playing = false;
	public volatile boolean recording = false;
	/**
	 * Set by the playback thread after its first full chunk and cleared when the capture thread
	 * starts; echo cancellation runs only while it is true.
	 */
	public volatile boolean farEndReady = false;
	/**
	 * Stored by initAecWithMode and not read by any method here.
	 */
	public int delayLimit = Integer.MAX_VALUE;

	public int sampleRate = 8000;
	public int channelMode = 1;
	/**
	 * Chunk size in bytes for every read and write in both threads; initAecWithMode raises it to
	 * at least 1024.
	 */
	public int onceRunMinByteLen = EchoCanceller.getMinRunByteLength();
	/**
	 * Replaced by initAecWithMode and passed to EchoCanceller.setConfig when capture starts;
	 * initAec always passes 5.
	 */
	public int aecGrade = 4;

	/**
	 * 用于缓存播放音频的数据
	 */
	public AudioBuffer playFarBuffer = new AudioBuffer();

	/**
	 * 用于缓存采集音频的数据
	 */
	public AudioBuffer recordBuffer = new AudioBuffer();
	
	/**
	 * 用于缓存已播放的参照数据，供回声消除使用
	 */
	public AudioBuffer echoBuffer = new AudioBuffer();

	/**
	 * Non-null from a successful start until the matching stop; release() frees a device only
	 * while its thread field is null.
	 */
	public Thread playbackThread = null;
	public Thread recordThread = null;

	/**
	 * Raw PCM dumps opened by startRecording only when dumpDir is set; each file receives one
	 * chunk per cancelled chunk, so the three files stay aligned.
	 */
	public RandomAccessFile farEndFile = null;
	public RandomAccessFile nearEndFile = null;
	public RandomAccessFile aecOutFile = null;

	/**
	 * Each intent gets its file URI in startRecording and is broadcast by stopRecording once that
	 * file is closed.
	 */
	public Intent farEndScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	public Intent nearEndScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	public Intent aecOutScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

	public String dumpDir = null;

	public AudioAecEngine() {
	}

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            放音或录音的Activity应用环境，主要用作修改和获取系统的配置
	 */
	public AudioAecEngine(Activity activity) {
		this.activity = activity;
	}

	/**
	 * A null dump directory leaves dumpDir null, which turns off the PCM dumps.
	 */
	public AudioAecEngine(Activity activity, String iDumpDir) {
		this.activity = activity;
		if (iDumpDir == null) {
			return;
		}
		dumpDir = iDumpDir;
	}

	/**
	 * Stops both threads before release(), so release() can free any device a thread did not
	 * release itself.
	 */
	@Override
	public void finalize() {
		stopPlayback();
		stopRecording();
		release();

		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 配置相关参数，回声消除等级固定为5。该方法在未初始化时可调用
	 * 
	 * @param sampleRate
	 *            放音和录音的频率
	 * @param channelMode
	 *            1或2 即放音和录音均是单声道（mono）或双声道（stereo）
	 * @param iDelayLimit
	 *            延迟上限，<=0时按录音缓冲区大小计算
	 * @param reserved
	 *            未使用
	 * @return =0,初始化成功;<br>
	 *         <0,配置失败 
	 */
	public int initAec(int sampleRate, int channelMode, int iDelayLimit,
			int reserved) {
		int iAecGrade = 5;
		return initAecWithMode(sampleRate, channelMode, iDelayLimit,
				reserved, iAecGrade);
	}

	/**
	 * 配置相关参数
	 * 
	 * @return =0,初始化成功;<br>
	 *         =-1,已初始化;<br>
	 *         =-2,声道参数错误;<br>
	 *         =-3,录音初始化失败;<br>
	 *         =-4,放音初始化失败
	 */
	public int initAecWithMode(int sampleRate, int channelMode,
			int iDelayLimit, int reserved, int aecGrade) {
		// 单次运行的字节数翻倍调整到不小于1024
		while (onceRunMinByteLen < 1024) {
			// Doubling runs before the initialized check, e.g. 160 becomes 320, then 640, then
			// 1280. Once the value is at least 1024, later calls leave it unchanged.
			onceRunMinByteLen <<= 1;
		}

		// The engine must be released before it can be configured again; this also applies after
		// stopping threads, because a stopped thread has already freed and nulled its device.
		if (initialized) {
			return -1;
		}

		int iTrackChannel = 0, iTrackFormat = 0, iRecordChannel = 0;

		// Only values 1 and 2 are accepted, and both select 16-bit PCM.
		if (channelMode == 1) {
			iTrackChannel = AudioFormat.CHANNEL_OUT_MONO;
			iRecordChannel = AudioFormat.CHANNEL_IN_MONO;
			iTrackFormat = AudioFormat.ENCODING_PCM_16BIT;
		} else if (channelMode == 2) {
			iTrackChannel = AudioFormat.CHANNEL_OUT_STEREO;
			iRecordChannel = AudioFormat.CHANNEL_IN_STEREO;
			iTrackFormat = AudioFormat.ENCODING_PCM_16BIT;
		} else {
			return -2;
		}

		int iTrackSize = 0;
		int iRecordSize = 0;
		Log.w(logTag, "m_iOnceRunMinByteLen=" + onceRunMinByteLen);
		iTrackSize = AudioTrack.getMinBufferSize(sampleRate, iTrackChannel,
				iTrackFormat);
		iRecordSize = AudioRecord.getMinBufferSize(sampleRate, iRecordChannel,
				iTrackFormat);
		Log.w(logTag, "1.iTrackSize=" + iTrackSize + ",iRecordSize="
				+ iRecordSize);

		// Rounds each platform minimum up to a whole multiple that holds one chunk, e.g. chunk
		// 1024 and minimum 640 give 1024/640 = 1, plus 1 for the remainder 384, so 2 * 640 = 1280.
		iTrackSize = (onceRunMinByteLen / iTrackSize + (onceRunMinByteLen
				% iTrackSize > 0 ? 1 : 0))
				* iTrackSize;
		iRecordSize = (onceRunMinByteLen / iRecordSize + (onceRunMinByteLen
				% iRecordSize > 0 ? 1 : 0))
				* iRecordSize;
		Log.w(logTag, "2.iTrackSize=" + iTrackSize + ",iRecordSize="
				+ iRecordSize);

		// Default is one chunk more than the record buffer, rounded down to chunks, e.g. record
		// size 1280 and chunk 1024 give (1 + 1) * 1024 = 2048.
		if (iDelayLimit <= 0) {
			this.delayLimit = ((int) (iRecordSize / onceRunMinByteLen + 1))
					* onceRunMinByteLen;
		} else {
			this.delayLimit = iDelayLimit;
		}

		// The recorder is created first, so a failed track must also release the recorder and
		// leave both fields null.
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
				iRecordChannel, iTrackFormat, iRecordSize);
		if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
			audioRecord.release();
			audioRecord = null;
			return -3;
		}

		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
				iTrackChannel, iTrackFormat, iTrackSize, AudioTrack.MODE_STREAM);
		if (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
			audioTrack.release();
			audioTrack = null;
			audioRecord.release();
			audioRecord = null;
			return -4;
		}

		// Settings are stored only after both devices initialised; on any failure the earlier
		// values stay.
		this.sampleRate = sampleRate;
		this.channelMode = channelMode;
		this.aecGrade = aecGrade;

		// Both start methods require this flag. release() clears the flag and frees any device
		// whose thread is not running.
		initialized = true;

		Log.i(logTag, "m_iAECGrade=" + this.aecGrade);
		return 0;
	}

	/**
	 * 启动放音线程，内部已开放单独的放音线程，该方法不会阻塞
	 * 
	 * @return =0表示成功；<br>
	 *         =-1，表示未调用init进行参数初始化或参数出错；<br>
	 *         =-2,表示放音线程已经进行。不能重复启动<br>
	 *         =-3，放音对象不存在；
	 */
	public int startPlayback() {
		if (!initialized) {
			return -1;
		}

		if (playbackThread != null) {
			return -2;
		}
		
		if (audioTrack == null) {
			return -3;
		}

		// The return value is ignored, so playback starts even without an activity.
		setSpeakerphone(true);

		// Must be true before the thread starts, or its loop would exit at once and release the
		// track.
		playing = true;

		playbackThread = new Thread(new PlaybackTask());
		playbackThread.start();

		return 0;
	}

	/**
	 * 停止放音线程，该方法会阻塞直到该返回
	 * 
	 * @return =0，表示放音线程成功停止；<br>
	 *         =-1表示未进行放音;
	 */
	public int stopPlayback() {
		// Clearing the flag first lets the loop exit; the join waits at most 2 seconds, after
		// which the field is cleared whether or not the thread has finished.
		playing = false;

		if (playbackThread == null) {
			return -1;
		} else {
			try {
				playbackThread.join(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			playbackThread = null;
		}

		Log.w(logTag, "closeTrack();");
		return 0;
	}

	/**
	 * 启动采集线程，包括回声消除和采集数据的缓存工作，该方法不会阻塞
	 * 
	 * @return =0表示成功；<br>
	 *         =-1，表示未调用init进行参数初始化或参数出错<br>
	 *         =-2,表示采集线程已经进行，不能重复启动<br>
	 *         =-3，录音对象不存在<br>
	 *         =-4，录音对象未初始化
	 */
	public int startRecording() {
		if (!initialized) {
			return -1;
		}

		if (recordThread != null) {
			return -2;
		}

		if (audioRecord == null) {
			return -3;
		}

		if(audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED){
			return -4;
		}
		
		// Each dump file is truncated to zero length, so every recording session overwrites the
		// previous dump.
		if (dumpDir != null) {
			try {
				String farendPCMFile = dumpDir + "/FarEndA.pcm";
				String nearendPCMFile = dumpDir + "/NearEndA.pcm";
				String aecoutPCMFile = dumpDir + "/AecOutA.pcm";
				
				farEndFile = new RandomAccessFile(farendPCMFile, "rw");
				nearEndFile = new RandomAccessFile(nearendPCMFile, "rw");
				aecOutFile = new RandomAccessFile(aecoutPCMFile, "rw");

				farEndFile.setLength(0);
				nearEndFile.setLength(0);
				aecOutFile.setLength(0);

				farEndScanIntent.setData(Uri.fromFile(new File(farendPCMFile)));
				nearEndScanIntent.setData(Uri
						.fromFile(new File(nearendPCMFile)));
				aecOutScanIntent.setData(Uri.fromFile(new File(aecoutPCMFile)));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				closeQuietly(farEndFile);
				closeQuietly(nearEndFile);
				closeQuietly(aecOutFile);
				farEndFile = null;
				nearEndFile = null;
				aecOutFile = null;
			} catch (IOException e) {
				e.printStackTrace();
				closeQuietly(farEndFile);
				closeQuietly(nearEndFile);
				closeQuietly(aecOutFile);
				farEndFile = null;
				nearEndFile = null;
				aecOutFile = null;
			}
		}

		// Set before the thread starts so that RecordTask enters its loop and pullNearEnd accepts
		// calls.
		recording = true;

		recordThread = new Thread(new RecordTask());
		recordThread.start();

		return 0;
	}

	/**
	 * 停止采集线程，该方法会阻塞直到该返回
	 * 
	 * @return =0，表示采集线程成功停止；<br>
	 *         =-1,表示采集线程未在运行；
	 */
	public int stopRecording() {
		// Same pattern as stopPlayback: the flag is cleared, then a join waits up to 2 seconds.
		recording = false;

		if (recordThread == null) {
			return -1;
		} else {
			try {
				recordThread.join(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			recordThread = null;
		}

		// Dump files are closed only after the thread has been joined, since RecordTask writes to
		// them; a close failure still nulls all three.
		try {
			if (farEndFile != null) {
				farEndFile.close();
				activity.getApplication().sendBroadcast(farEndScanIntent);
			}
			if (nearEndFile != null) {
				nearEndFile.close();
				activity.getApplication().sendBroadcast(nearEndScanIntent);
			}
			if (aecOutFile != null) {
				aecOutFile.close();
				activity.getApplication().sendBroadcast(aecOutScanIntent);
			}

			farEndFile = null;
			nearEndFile = null;
			aecOutFile = null;
		} catch (IOException e) {
			e.printStackTrace();

			farEndFile = null;
			nearEndFile = null;
			aecOutFile = null;
		}

		Log.w(logTag, "closeRecord();");
		return 0;
	}

	/**
	 * 数据加入到播放队列中
	 * 
	 * @see 该方法调用之前必须执行startPlayback方法，即放音线程必须已经启动
	 * @param orData
	 *            要播放的数据放入数组的起始指针
	 * @param iOffset
	 *            要播放的数据在orData中的偏移
	 * @param iLen
	 *            要播放的数据的长度
	 * 
	 * @return 成功时返回播放队列写入的结果;<br>
	 *         如果失败返回负值，各值意义如下：<br>
	 *         =-1未进行放音,<br>
	 *         =-2，参数超出范围
	 */
	public int pushFarEnd(byte[] orData, int iOffset, int iLen) {
		if (!playing) {
			return -1;
		}

		// Besides the bounds check, a negative iOffset + iLen catches int overflow, e.g.
		// Integer.MAX_VALUE + 1.
		if (orData == null || iOffset < 0 || iLen < 0
				|| (iOffset + iLen) > orData.length || (iOffset + iLen) < 0) {
			return -2;
		}
		return playFarBuffer.write(orData, iOffset, iLen);
	}

	/**
	 * 该方法会阻塞直到可以取到数据
	 * 
	 * @param orData
	 *            要读取的数据放入数组的起始指针
	 * @param iOffset
	 *            数据放入的偏移
	 * @param iLen
	 *            读取数据的长度
	 * @return 如果成功返回读取到的数据的字节数;<br>
	 *         如果失败返回负值，各值意义如下：<br>
	 *         =-1未进行采集,<br>
	 *         =-2，参数超出范围<br>
	 *         =-3，等待期间采集已停止
	 * 
	 */
	public int pullNearEnd(byte[] orData, int iOffset, int iLen) {
		if (!recording) {
			return -1;
		}

		if (orData == null || iOffset < 0 || iLen < 0
				|| (iOffset + iLen) > orData.length || (iOffset + iLen) < 0) {
			return -2;
		}

		// Returns at once if a full iLen bytes are already queued; otherwise it polls every 5 ms
		// until a read returns exactly iLen bytes or capture stops.
		int iRet = recordBuffer.read(orData, iOffset, iLen);
	
		if(iRet != iLen){
			while (recording) {
				iRet = recordBuffer.read(orData, iOffset, iLen);
				if(iRet == iLen){
					break;
				}
				else{
					try {
						Thread.sleep(5);
					} catch (Exception aex) {
					}
				}
			}

			// Returns -3 when capture stops before a full read, even if some read in the loop
			// returned fewer bytes.
			if(recording == false){
				return -3;
			}
		}
		
		// On success, iLen is returned rather than the count reported by the buffer.
		return iLen;
	}

	/**
	 * 将引擎标记为未初始化
	 */
	public int release() {
		// Clears the flag first, so both start methods refuse until initAecWithMode runs again.
		initialized = false;

		// A device owned by a running or not-yet-joined thread is left for that thread to release
		// when its loop ends.
		if (playbackThread == null && audioTrack != null) {
			audioTrack.release();
			audioTrack = null;
		}
		if (recordThread == null && audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}

		return 0;
	}

	/**
	 * 获取播放中的audioTrack引用，可以方便的调用系统的函数，如setVolume等
	 * 
	 * @return 返回AudioTrack的引用,<br>
	 *         =null,未初始化或放音线程已结束;
	 */
	public AudioTrack getAudioTrack() {
		return audioTrack;
	}

	public int getSampleRate() {
		// Reads the rate from the live recorder, so it returns -1 before initialisation and after
		// RecordTask has released the device.
		if (audioRecord != null) {
			return audioRecord.getSampleRate();
		}

		return -1;
	}

	public int getChannelCount() {
		if (audioRecord != null) {
			return audioRecord.getChannelCount();
		}

		return -1;
	}
	
	/**
	 * 设置MIC是否mute
	 */
	public int setMicMute(boolean bMute) {
		if (activity == null) {
			return -1;
		}
		((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
				.setMicrophoneMute(bMute);
		return 0;
	}

	/**
	 * 设置扬声器是否打开
	 */
	public int setSpeakerphone(boolean isOn) {
		if (activity == null) {
			return -1;
		}

		((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
				.setSpeakerphoneOn(isOn);
		return 0;
	}
	
	/**
	 * 清空放音缓存队列
	 */
	public void resetFarEndBuffer() {
		playFarBuffer.clear();
	}
	
	/**
	 * 清空采集缓存队列
	 */
	public void resetNearEndBuffer() {
		recordBuffer.clear();
	}
	
	/**
	 * 获取当前缓存放音数据的总长度
	 */
	public long getFarEndLength() {
		return playFarBuffer.getLength();
	}
	
	/**
	 * 获取当前缓存采集数据的总长度
	 */
	public long getNearEndLength() {
		return recordBuffer.getLength();

	}

	/**
	 * Plays playFarBuffer in chunks of onceRunMinByteLen, mirroring every byte written to the
	 * track into echoBuffer so the capture side sees the same signal.
	 */
	public class PlaybackTask implements Runnable {
		public final String logTag = PlaybackTask.class.getSimpleName();

		@Override
		public void run() {
			// Both arrays are sized from the chunk length at thread start; changing
			// onceRunMinByteLen while the thread runs does not resize them.
			byte[] farEndPlayData = new byte[onceRunMinByteLen];
			byte[] echoData = new byte[onceRunMinByteLen];
			// This chunk is the silence written when no far-end data is waiting.
			PcmUtil.fill(echoData, 0, 0, onceRunMinByteLen);
			
			audioTrack.play();

			int iRet = -1;
			
			// Drops anything queued before the thread got here, including pushes made right after
			// startPlayback returned.
			resetFarEndBuffer();

			while (playing) {
				// Only a full chunk is played; a shorter read takes the else branch below.
				iRet = readFarEnd(farEndPlayData, 0, onceRunMinByteLen);
				if (iRet == onceRunMinByteLen) {
					// The reference is queued before the blocking track write so it is available
					// to the capture thread no later than the sound is played.
					writeEchoRef(farEndPlayData, 0, onceRunMinByteLen);
					
					audioTrack.write(farEndPlayData, 0, onceRunMinByteLen);

					// From here on, the capture thread expects one reference chunk per microphone
					// chunk, which is why the gaps below are filled with silence.
					farEndReady = true;
				}
				else {
					if (farEndReady) {
						// 放音中暂无新数据时写入静音数据，使采集端回声消除的参照信号保持连续
						writeEchoRef(echoData, 0, onceRunMinByteLen);
						audioTrack.write(echoData, 0, onceRunMinByteLen);
						
						try {
							Thread.sleep(1);
						} catch (Exception aex) {
							// do nothing
						}
					}
					else{
						// 等待放音数据
						try {
							// Before the first chunk, nothing is written to the track or to
							// echoBuffer, so the capture side runs without cancellation.
							Thread.sleep(10);
						} catch (Exception aex) {
							// do nothing
						}
					}
				}
			}
			
			// The thread owns the track at this point: it stops it, releases it and nulls the
			// field, so a new startPlayback returns -3 until release and initAecWithMode run
			// again.
			audioTrack.stop();
			
			audioTrack.release();
			audioTrack = null;
		}

		public int readFarEnd(byte[] oData, int iOffset, int iLen) {
			return playFarBuffer.read(oData, iOffset, iLen);
		}

		public int writeEchoRef(byte[] oData, int iOffset, int iLen) {
			return echoBuffer.write(oData, iOffset, iLen);
		}
	}

	/**
	 * Reads microphone chunks, cancels echo against the matching echoBuffer chunk when a far end
	 * is playing, and queues every chunk, cancelled or not, in recordBuffer.
	 */
	public class RecordTask implements Runnable {
		public final String logTag = RecordTask.class.getSimpleName();

		@Override
		public void run() {
			byte[] nearEndRecordData = new byte[onceRunMinByteLen];
			byte[] orFarEndPlayedData = new byte[onceRunMinByteLen];
			int[] iRetEchoCount = new int[1];
			iRetEchoCount[0] = 0;
			int[] iRetSelfDelay = new int[1];
			iRetSelfDelay[0] = 0;
			int[] iFail = new int[1];
			iFail[0] = 0;

			// A new canceller is built for each run from the settings stored by initAecWithMode
			// and released when the loop ends.
			EchoCanceller ecmCanceller = new EchoCanceller();
			ecmCanceller.setConfig(sampleRate, channelMode, aecGrade);

			int iRet = -1;
			int iGetLen = -1;

			Log.w(logTag, "m_iOnceRunMinByteLen=" + onceRunMinByteLen);

			// Cancellation stays off until the playback thread delivers a fresh chunk after this
			// point.
			farEndReady = false;

			audioRecord.startRecording();

			// Stale captured audio and stale reference data are both discarded, so reference
			// chunks start aligned with this session.
			resetBuffers();

			while (recording) {
				// readNearEnd
				iGetLen = audioRecord.read(nearEndRecordData, 0, onceRunMinByteLen);
				// Any read shorter than one chunk, including a negative error code, ends the loop
				// and the thread.
				if (iGetLen != onceRunMinByteLen) {
					Log.e(logTag, "AudioRecord.read() != m_iOnceRunMinByteLen,iRet="
							+ iGetLen);
					break;
				}
				if (farEndReady) {
					iRet = readEchoOut(orFarEndPlayedData, 0, onceRunMinByteLen);
					// When no full reference chunk is queued, the microphone chunk is passed on
					// without cancellation.
					if (iRet != onceRunMinByteLen) {
						Log.w(logTag, "GetFar != m_iOnceRunMinByteLen");
						Log.w(logTag, "Restart Aec! m_bTrackFlag=" + farEndReady);
					} else {
						try {
							if (farEndFile != null) {
								farEndFile.write(orFarEndPlayedData, 0,
										onceRunMinByteLen);
							}
							if (nearEndFile != null) {
								nearEndFile.write(nearEndRecordData, 0,
										onceRunMinByteLen);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						
						// Run AEC
						iRet = ecmCanceller.process(nearEndRecordData, 0,
								orFarEndPlayedData, 0, onceRunMinByteLen);

						if (iRet < 0) {
							Log.w(logTag, "AEC Run Fail!iRet=" + iRet);
						}

						// Dumped after process runs, so this file holds whatever the canceller
						// left in nearEndRecordData.
						try {
							if (aecOutFile != null) {
								aecOutFile.write(nearEndRecordData, 0,
										onceRunMinByteLen);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// Every chunk that was read, cancelled or not, goes to the queue read by
				// pullNearEnd.
				writeNearEnd(nearEndRecordData, 0, onceRunMinByteLen);
			}

			// Like PlaybackTask, this thread releases and nulls its own device.
			audioRecord.stop();
			audioRecord.release();
			audioRecord = null;

			// release EchoCanceller
			ecmCanceller.release();
		}

		public int readEchoOut(byte[] oData, int iOffset, int iLen) {
			return echoBuffer.read(oData, iOffset, iLen);
		}

		public int writeNearEnd(byte[] orData, int iOffset, int iLen) {
			recordBuffer.write(orData, iOffset, iLen);
			return 0;
		}

		/**
		 * Uses reset rather than the clear used by the reset*Buffer methods.
		 */
		public int resetBuffers() {
			recordBuffer.reset();
			echoBuffer.reset();
			return 0;
		}
	}

	/**
	 * 生成长度为 getKeyLength()+2 的缓冲区
	 * 
	 * @return 成功返回缓冲区，失败返回null
	 */
	public static byte[] initAecBuffer() {
		// Allocates getKeyLength() + 2 zero bytes and passes the whole array to
		// EchoCanceller.generateKey; the array is returned only when that call returns 0.
		int iKeyLength = EchoCanceller.getKeyLength();
		byte[] aecBuffer = new byte[iKeyLength + 2];
		for (int i = 0; i < aecBuffer.length; i++) {
			aecBuffer[i] = 0;
		}

		int iRet = EchoCanceller.generateKey(aecBuffer, 0, aecBuffer.length);
		if(iRet == 0){
			return aecBuffer;
		}
		
		return null;
	}
	
	/**
	 * Returns EchoCanceller.verifyKey's result for the given range unchanged.
	 */
	public static int cancelEcho(byte[] aecBuffer, int iSpeakIndex, int iSpeakLen) {
		int iRet = -1;
		iRet = EchoCanceller.verifyKey(aecBuffer, iSpeakIndex, iSpeakLen);
		return iRet;
	}

	/**
	 * 上采样转换为双声道
	 * 
	 * @param orData
	 *            原始单声道数据
	 * @param iOffset
	 *            原始数据的偏移量
	 * @param iLen
	 *            原始数据的长度
	 * @return 新的双声道数据
	 * @throws Exception
	 */
	public static byte[] upsampleDouble(byte[] orData, int iOffset, int iLen)
			throws Exception {
		// Each check throws a plain Exception with a message naming the failed condition.
		if (orData == null) {
			throw new Exception("_16Kdata==null");
		}
		if (iOffset < 0) {
			throw new Exception("iOffset<0");
		}
		if (iLen <= 0) {
			throw new Exception("iLen<=0");
		}
		if (iLen % 2 == 1) {
			throw new Exception("iLen%2==1");
		}
		if (iOffset + iLen > orData.length) {
			throw new Exception("(iOffset+iLen)>_16Kdata.length");
		}

		int i = 0, j = 0;
		byte[] _16Kdata = new byte[iLen * 2];
		// Writes each 16-bit sample twice in a row, e.g. input bytes a0 a1 b0 b1 become a0 a1 a0
		// a1 b0 b1 b0 b1, so the output is always 2 * iLen bytes.
		for (i = 0, j = 0; i < iLen / 2; i += 1, j += 2) {
			_16Kdata[2 * j] = orData[i * 2 + iOffset];
			_16Kdata[2 * j + 1] = orData[i * 2 + iOffset + 1];
			_16Kdata[2 * j + 2] = orData[i * 2 + iOffset];
			_16Kdata[2 * j + 3] = orData[i * 2 + iOffset + 1];
		}
		return _16Kdata;
	}
	
	/*
	 * 下采样，隔一个采样取一个采样
	 * 
	 * @param orData 原始数据
	 * 
	 * @param iOffset 原始数据的偏移量
	 * 
	 * @param iLen 原始数据的长度
	 * 
	 * @return 长度为iLen/2的新数据
	 */
	public static byte[] decimate(byte[] orData, int iOffset, int iLen)
			throws Exception {
		if (orData == null) {
			throw new Exception("_16Kdata==null");
		}
		if (iOffset < 0) {
			throw new Exception("iOffset<0");
		}
		if (iLen <= 0) {
			throw new Exception("iLen<=0");
		}
		if (iLen % 2 == 1) {
			throw new Exception("iLen%2==1");
		}
		if (iOffset + iLen > orData.length) {
			throw new Exception("(iOffset+iLen)>_16Kdata.length");
		}

		int i = 0, j = 0;
		byte[] _16Kdata = new byte[iLen / 2];
		// Here i counts input samples and steps by 2, so every other sample is kept, e.g. 8 bytes
		// holding samples s0 to s3 give s0 s2 in 4 bytes.
		for (i = 0, j = 0; i + 1 < iLen / 2; i += 2, j += 1) {
			_16Kdata[2 * j] = orData[i * 2 + iOffset];
			_16Kdata[2 * j + 1] = orData[i * 2 + iOffset + 1];
		}
		return _16Kdata;
	}
	
	/**
	 * 8k PCM变成16k PCM
	 * 
	 * @param _8Kdata
	 *            8k采样率单声道数据
	 * @param _8KiOffset
	 *            数据起始点
	 * @param _8KiLen
	 *            数据长度 必须为偶数
	 * @param _16Kdata
	 *            输出16k双声道PCM，必须已申请内存
	 * @param _16KiOffset
	 *            数据起始点
	 * @param _16KiLen
	 *            数据长度
	 * @return 输出的字节数，参数错误时抛出异常
	 */
	public static int expandStereo(byte[] _8Kdata, int _8KiOffset,
			int _8KiLen, byte[] _16Kdata, int _16KiOffset, int _16KiLen)
			throws Exception {
		if (_16Kdata == null || _8Kdata == null) {
			throw new Exception("_16Kdata==null||_8Kdata==null");
		}
		if (_16KiOffset < 0 || _8KiOffset < 0) {
			throw new Exception("_16KiOffset<0||_8KiOffset<0");
		}
		if (_16KiLen <= 0 || _8KiLen <= 0) {
			throw new Exception("_16KiLen<=0||_8KiLen<=0");
		}
		if (_8KiLen % 2 == 1) {
			throw new Exception("_8KiLen%2==1");
		}
		if (_16KiLen < _8KiLen * 2) {
			throw new Exception("_16KiLen<(_8KiLen*2)");
		}

		if ((_16KiLen + _16KiOffset) > _16Kdata.length) {
			throw new Exception("(_16KiOffset+_16KiLen)>_16Kdata.length");
		}
		if ((_8KiOffset + _8KiLen) > _8Kdata.length) {
			throw new Exception("(_8KiOffset+_8KiLen)>_8Kdata.length");
		}

		int i = 0, j = 0;
		// Same sample duplication as upsampleDouble, but written into the caller's array at
		// _16KiOffset; bytes beyond _8KiLen * 2 are left unchanged.
		for (i = 0, j = 0; i < _8KiLen / 2; i += 1, j += 2) {
			_16Kdata[_16KiOffset + 2 * j] = _8Kdata[_8KiOffset + i * 2];
			_16Kdata[_16KiOffset + 2 * j + 1] = _8Kdata[_8KiOffset + i * 2
					+ 1];
			_16Kdata[_16KiOffset + 2 * j + 2] = _8Kdata[_8KiOffset + i * 2];
			_16Kdata[_16KiOffset + 2 * j + 3] = _8Kdata[_8KiOffset + i * 2
					+ 1];
		}
		return _8KiLen * 2;
	}

	/**
	 * 16k PCM变成8k PCM
	 * 
	 * @param _16Kdata
	 *            16k采样率双声道数据
	 * @param _16KiOffset
	 *            数据起始点
	 * @param _16KiLen
	 *            数据长度 必须为偶数
	 * @param _8Kdata
	 *            输出8k单声道PCM，必须已申请内存
	 * @param _8KiOffset
	 *            数据起始点
	 * @param _8KiLen
	 *            数据长度
	 * @return 返回_16KiLen/2，参数错误时抛出异常
	 */
	public static int downsampleBytes(byte[] _16Kdata, int _16KiOffset,
			int _16KiLen, byte[] _8Kdata, int _8KiOffset, int _8KiLen)
			throws Exception {
		if (_16Kdata == null || _8Kdata == null) {
			throw new Exception("_16Kdata==null||_8Kdata==null");
		}
		if (_16KiOffset < 0 || _8KiOffset < 0) {
			throw new Exception("_16KiOffset<0||_8KiOffset<0");
		}
		if (_16KiLen <= 0 || _8KiLen <= 0) {
			throw new Exception("_16KiLen<=0||_8KiLen<=0");
		}
		if (_16KiLen % 2 == 1) {
			throw new Exception("_16KiLen%2==1");
		}
		if (_8KiLen < _16KiLen / 2) {
			throw new Exception("_8KiLen<(_16KiLen/2)");
		}

		if ((_16KiLen + _16KiOffset) > _16Kdata.length) {
			throw new Exception("(_16KiOffset+_16KiLen)>_16Kdata.length");
		}
		if ((_8KiLen + _8KiOffset) > _8Kdata.length) {
			throw new Exception("(_8KiOffset+_8KiLen)>_8Kdata.length");
		}

		int i = 0, j = 0;
		// Keeps samples 0, 2, 4 and so on, as decimate does, writing _16KiLen / 2 bytes from
		// _8KiOffset.
		for (i = 0, j = 0; i + 1 < _16KiLen / 2; i += 2, j += 1) {
			_8Kdata[_8KiOffset + 2 * j] = _16Kdata[_16KiOffset + i * 2];
			_8Kdata[_8KiOffset + 2 * j + 1] = _16Kdata[_16KiOffset + i * 2
					+ 1];
		}
		return _16KiLen / 2;
	}
}
