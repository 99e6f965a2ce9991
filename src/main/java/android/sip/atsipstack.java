/*
 * Exposes a native SIP and media library to Java as static methods, with no Java logic in between.
 * The static initializer loads the atsipstack library once, when the class is first initialized,
 * and every method then forwards straight to its native implementation. Results come back as int
 * or String return values, or through byte and int arrays the caller passes in. Error codes, valid
 * ranges and call order are therefore all defined by the native side.
 */
package android.sip;

public class atsipstack {

	public static native int Init(int stun_enable, String myipaddr, String SipAgent);

	public static native int Deinit();

	public static native String GetVersion();

	public static native void SetServerip(String ipaddr);

    public static native void SetDeviceType(int Devicetype);
	// Register
	public static native int Register(String username, String localip, int tranport, int expires);

	public static native void DeRegister(String username);

	public static native int GetRegisterState(String username);  // return -1 no regsiter, 0 registing, 1 is regsiter OK.

	public static native String GetRegisterIpaddr(String username);

	public static native int NormalCall(String username, String DeviceID);// 输入用户名 ，输入设备ID

	public static native int CenterCall(String username, String DeviceID);// 输入用户名 ，输入设备ID

	public static native int DirectCall(String DeviceIP);    //单端口呼叫

	public static native int OutdoorCall(String DeviceID,String keypad);

	public static native int DirectMonitorCall(String DeviceID);//直接单视频呼叫

	public static native int MonitorCall(String DeviceID, String UniqueID, String FloorID, int MonitorID);

	public static native int PhoneMonitorCall(String DeviceID, String UniqueID, String FloorID, String FloorNo, String TaskCode);

	public static native int SubPhoneInit(String first, String second, String third, String fourth, int value);

	public static native int ChangeUsername(String Oldusername, String NewUsername);

	// Control
	public static native int Answer(int callid);

	public static native int HangUp(int callid);

	public static native int GetCallState(int callid);

	public static native String GetCallPeerName(int callid);//主叫号码

	public static native int XferCall(int Fromcallid, String DeviceID);

	public static native void ShAnswer();

	public static native void HangUpAll();

	// RTP/RTCP
	public static native int Render(byte[] vdata, int datalen, int rotate);

	public static native int Setup(int callid, int procindex);

	public static native int NeedRecord(int callid);

	public static native int IsneedRecord(int callid);

	public static native int SHRtpAudioSend(int callid, byte[] indata, int datalen, int procindex);// >=0 socket fd, <0 fail

	public static native int RtpVideoSend(int callid, byte[] indata, int datalen, int procindex, int extsize, int nettype);// >=0 socket fd, <0 fail

	/**
	 * The annotation only triggers compiler warnings at call sites; the native binding is still
	 * linked and callable.
	 */
	@Deprecated
	public static native int RtpAudioSend(int callid, byte[] indata, int datalen, int procindex);

	public static native int SetCoordinates(int index, float x1, float y1, float x2, float y2);

	public static native int SaveMp4(String judpjpgpath, String mp4path);

	public static native void CloseMp4();

	public static native void openglinit();

	public static native void openglclose();

	// 监听播放
	/**
	 * @param width    校验H264解码器是否存在 传过来的宽度必须大于0小于1280高度必须大于0小于720 否则认为H264解码器有问题
	 * @param rotAngle 旋转角度 只支持 0 90 180 270
	 */
    public static native void H264Init(int width, int height, int rotAngle);

    // 监听-录音
	public static native int GetOutIndex(int id);

	public static native int GetInIndex(int id);

	/**
	 * 打开文件 记录文件时用的
	 *
	 * @param path 文件路径
	 */
	public static native int LocalAudioOpen(String path);

	public static native void LocalAudioStop();

	public static native void LocalAudioClose();

	/**
	 * Java arrays are passed by reference, so native code can write into both vdata and date, and
	 * the caller reads the results from them afterwards.
	 */
	public static native int LocalGetAudio(byte[] vdata, int[] date);

	// 监听-保存视频
	public static native int LocalVideoOpen(String path);

	public static native void LocalVideoStop();

	public static native void LocalVideoClose();

	/**
	 * As with LocalGetAudio, the caller supplies the buffer that native code may fill in place.
	 */
	public static native int LocalGetVideo(byte[] date);

	// 监听播放
	public static native void ConnectPublic(int id);

	//本地录音列表
	public static native int LocalGetFileNameOpen();

	/**
	 * The caller supplies the path buffer, which native code may fill in place; the returned int
	 * is the only other output.
	 */
	public static native int LocalGetFileName(byte[] path);

	public static native void LocalGetFileNameClose();

	public static native void ReflashRegister();

	public static native int RecordStart(int id, String RecordAudioPath);//新录音 返回录音音频保存的本地

	public static native int DeviceMsgSend(int value, String name);//设备信息发送 1端设备

	public static native int DeviceMsgSend4(String caster, String castee);//设备信息发送 4端设备

	public static native int RecordDelete(String RecordName);//录音删除

	public native static void MediaThreadExit();

	static {
		// If the library cannot be found, loadLibrary throws UnsatisfiedLinkError and class
		// initialization fails, so none of the native methods above can be called.
		System.loadLibrary("atsipstack");
	}
}
