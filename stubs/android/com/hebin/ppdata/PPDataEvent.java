// Stand-in for the P2P SDK's com.hebin.ppdata.PPDataEvent: the callbacks Login_Activity implements.
package com.hebin.ppdata;

public interface PPDataEvent {
    void OnDebugEvent(String strMsg);
    void OnReLoginEvent();
    void OnLoginEvent(int nResult, byte[] Buf, int nLength);
    void OnUserListEvent(int nCount, byte[] DevInfo, String[] UserNameAry);
    void OnUserOnlineEvent(String szUserName);
    void OnUserOfflineEvent(String szUserName);
    void OnSelfOfflineEvent(int nResion, long nParam1, long nParam2);
    void OnUserInfoEvent(int nResult, String szUserName, int nDevInfo);
    void OnP2PMsgSendedEvent(int nResult, String szRcvUser, int nAppID, int nType);
    void OnP2PMsgReceivedEvent(String szFromUser, int nAppID, int nType, byte[] Buf, int nLength);
    void OnP2PConnectedEvent(int nSocketIdx, int nResult, int nError);
    void OnP2PDisconnectedEvent(int nSocketIdx);
    void OnP2PDataProgressEvent(int nSocketIdx, int nChannelIdx, int nResult, int nPercent_Snd,
                                int nPercent_Rcv, String szFile_Snd, String szFile_Rcv);
    void OnP2PDataArrivedEvent(int nSocketIdx, int nChannelIdx, int nDataType, int nPacketIdx,
                               int nPacketNum, byte[] Buffer, int nDataSize);
}
