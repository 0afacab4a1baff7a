/*
 * Opens one connection per server listed in a four-line-per-server text file, logs in with a
 * three-step binary handshake, and keeps each socket together with a flag byte taken from its
 * first login reply. main then reads commands from standard input, or from a command file when the
 * input is "read", and splits them on "$". It encodes each part with SetEtermString and sends it
 * to each socket in list through SendEterm, which frames the part, reads one length-prefixed reply
 * and prints it decoded by GetEtermString. Both converters depend on the shared strChBase table
 * that InitEterm loads, so InitEterm must run before any command is sent. When SendEterm returns
 * -1, main calls InitEterm again, which rebuilds list and cmdFlag.
 */
package com.yf.eterm;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class hello
{
    /**
     * Every line of the character table file, concatenated by InitEterm with no separator.
     * GetChineseHex and GetEtermString find entries by indexOf and read fixed offsets around the
     * match, so each entry must look like "X ab:cd:": the character, one filler char, two hex
     * digit pairs, and a colon after each pair.
     */
    public static String strChBase = "";
    /**
     * Sockets that reached the end of the handshake in InitEterm, in file order; main sends every
     * command part to each of them, and each InitEterm call replaces the whole list.
     */
    public static ArrayList<Socket> list;
    public static ArrayList<SSLSocket> listSSL;

    /**
     * Socket being set up in the current InitEterm iteration; after the loop it still refers to
     * the last one added.
     */
    public static Socket sock = null;
    public static SSLSocket sslsock1 = null;
    public static SSLSocket sslsock2 = null;
    // 每个连接登录时取得的第二标识
    public static HashMap<Socket, Byte> cmdFlag = new HashMap<Socket, Byte>();
		
    /**
     * Hands each certificate check to the platform's default X509 trust manager, which is looked
     * up again on every call; a failed lookup reaches callers as a CertificateException or an
     * empty issuer array.
     */
    public static class MyX509TrustManager implements X509TrustManager
    {

        /**
         * Initialising the factory with a null KeyStore makes it use the default trust store; the
         * first X509TrustManager among its managers is returned.
         */
        private static X509TrustManager platformTrustManager() throws GeneralSecurityException
        {
            TrustManagerFactory tmf =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore)null);
            for (TrustManager tm : tmf.getTrustManagers())
            {
                if (tm instanceof X509TrustManager)
                {
                    return (X509TrustManager)tm;
                }
            }
            throw new GeneralSecurityException("No X509TrustManager available");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException
        {
            try
            {
                platformTrustManager().checkClientTrusted(chain, authType);
            }
            catch (CertificateException e)
            {
                // CertificateException is a subclass of GeneralSecurityException, so it must be
                // caught and rethrown here first, or the catch below would wrap it.
                throw e;
            }
            catch (GeneralSecurityException e)
            {
                // The interface method may only throw CertificateException, so lookup failures are
                // wrapped in one.
                throw new CertificateException(e);
            }
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException
        {
            try
            {
                platformTrustManager().checkServerTrusted(chain, authType);
            }
            catch (CertificateException e)
            {
                throw e;
            }
            catch (GeneralSecurityException e)
            {
                throw new CertificateException(e);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers()
        {
            try
            {
                return platformTrustManager().getAcceptedIssuers();
            }
            catch (GeneralSecurityException e)
            {
                // getAcceptedIssuers declares no checked exception, so a failed lookup yields an
                // empty array.
                return new X509Certificate[0];
            }
        }
    }

    /**
     * Returns 0 after printing the decoded reply, or -1 when the write fails, the stream is at its
     * end, or the reply holds a logout or ERROR marker. so1 must have an entry in cmdFlag, because
     * a missing entry is auto-unboxed from null and throws NullPointerException.
     */
    private static int SendEterm(Socket so1, String sValue) throws IOException
    {
        System.out.println("--------------------" + so1.getSoTimeout());
        DataOutputStream out = new DataOutputStream(so1.getOutputStream());
        DataInputStream in = new DataInputStream(so1.getInputStream());

        // Packet length is 18 header bytes, the payload and 2 trailer bytes; a 2-char command such
        // as "AV" gives 22.
        int SendSize = 20 + sValue.length();
        byte[] byCmd = new byte[20 + sValue.length()];
        byCmd[0] = 0x01;
        byCmd[1] = 0x00;
        // Length stored big-endian in bytes 2 and 3; for SendSize 300 these are 1 and 44.
        byCmd[2] = (byte)(SendSize / 256);
        byCmd[3] = (byte)(SendSize % 256);
        // 用户号码
        byCmd[4] = 0x00;
        byCmd[5] = 0x00;
        byCmd[6] = 0x00;
        byCmd[7] = 0x01;
        // 报文头
        byCmd[8] = 0x3b;
        byCmd[9] = 0x51;
        byCmd[10] = 0x70;
        byCmd[11] = 0x02;
        byCmd[12] = 0x1b;
        byCmd[13] = 0x0b;
        // 接收报文
        byCmd[14] = 0x20;
        byCmd[15] = 0x20;
        // gb18030报文
        byCmd[16] = 0x00;
        byCmd[17] = 0x0f;
        // 第二标识
        byCmd[8] = cmdFlag.get(so1);
        System.out.println(sValue);
        // Payload begins at offset 18, right after the header.
        System.arraycopy(sValue.getBytes("ASCII"), 0, byCmd, 18, sValue.getBytes("ASCII").length);

        // The trailer is written after the payload copy, so it always ends the packet.
        byCmd[20 + sValue.length() - 2] = 0x20;
        byCmd[20 + sValue.length() - 1] = 0x03;
        try
        {
            out.write(byCmd);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
            // A failed write counts as a failure, so main logs in again and resends.
            return -1;
        }
        // 读取返回信息
        // 存储全部信息 (包长两个字节, 最大 65535)
        byte[] byAllCmdRecv = new byte[65536];
        // 每次接收信息: 包头四个字节, 第 3、4 字节为包长
        byte[] byCmdRecv = new byte[4];
        // A single read can return fewer than 4 bytes; readFully below completes the header.
        int nRec = in.read(byCmdRecv);
        // 对端已关闭连接: 同登录退出, 重新登录
        if (nRec == -1)
        {
            return -1;
        }
        in.readFully(byCmdRecv, nRec, byCmdRecv.length - nRec);
        System.arraycopy(byCmdRecv, 0, byAllCmdRecv, 0, byCmdRecv.length);
        // Formatting each byte as two hex digits and parsing them back yields the unsigned length;
        // bytes 0x01 0x2c give "012c", which is 300.
        String strPackSize =
                String.format("%02x%02x", byCmdRecv[2], byCmdRecv[3]);
        int nPackSize = Integer.parseInt(strPackSize, 16);
        // The reported length includes the 4 header bytes already read, so only the remainder is
        // read, at offset 4 of the same buffer.
        if (byCmdRecv.length < nPackSize)
        {
            // 收齐整包, 中途断开时抛 EOFException
            in.readFully(byAllCmdRecv, byCmdRecv.length, nPackSize - byCmdRecv.length);
        }
        byte[] byCmdContent = new byte[65536];
        // Content starts at byte 19 and stops 3 bytes before the packet end; a 300-byte reply
        // gives 278 bytes, offsets 19 to 296.
        System.arraycopy(byAllCmdRecv, 19, byCmdContent, 0, nPackSize - 22);
        // The unused zero bytes of the buffer become NUL chars in the string, which trim removes
        // before printing.
        String strCmdRecv = new String(byCmdContent);

        if (GetEtermString(strCmdRecv).indexOf("登 录 退 出") != -1
                || GetEtermString(strCmdRecv).indexOf("ERROR") != -1
                || GetEtermString(strCmdRecv).indexOf("登录退出") != -1)
        {
            return -1;
        }
       
        System.out.println(GetEtermString(strCmdRecv).trim());

        return 0;
    }

    /**
     * Each group of four lines is taken as host, port, user and password. Port "443" uses TLS and
     * any other port a plain socket. The timeout is 9000 ms for plain sockets and 9001 ms for TLS
     * ones, because index stays 1.
     */
    private static int InitEterm() throws IOException, NoSuchAlgorithmException, KeyManagementException
    {
        // Flags from earlier connections are dropped, since their sockets are no longer in the
        // rebuilt list.
        cmdFlag.clear();
        // 处理字符集文件
        BufferedReader brFile = new BufferedReader(new FileReader("d:/Test.txt"));
        BufferedReader brChBase = new BufferedReader(new FileReader("d:/ch.txt"));
        String s;
        while ((s = brChBase.readLine()) != null)
        {
            strChBase += s;
        }
        brChBase.close();
        list = new ArrayList<Socket>();
        int index = 1;
        while ((s = brFile.readLine()) != null)
        {
            String strSer = s;
            // These three reads assume complete four-line groups; if the file ends early, strPort
            // is null and equals throws NullPointerException.
            String strPort = brFile.readLine();
            String strUser = brFile.readLine();
            String strPass = brFile.readLine();
            System.out.println("正在连接。。。" + strUser);
            System.out.println(strPort);
            
            if (strPort.equals("443"))
            {
                SSLContext sc = SSLContext.getInstance("SSL");
                // Null arguments select the default key managers, trust managers and random
                // source.
                sc.init(null, null, null);

                SSLSocketFactory factory = sc.getSocketFactory();
                SSLSocket sslSock = (SSLSocket)factory.createSocket(strSer, 443);
                SSLParameters sslParams = sslSock.getSSLParameters();
                // "HTTPS" endpoint identification makes the handshake check that the server
                // certificate matches strSer.
                sslParams.setEndpointIdentificationAlgorithm("HTTPS");
                sslSock.setSSLParameters(sslParams);
                sock = sslSock;
                sock.setSoTimeout(9000 + index);
            }
            else
            {
                // 建立客户端socket连接
                sock = new Socket(strSer, Integer.parseInt(strPort));
                sock.setSoTimeout(9000);
            }
            // Zero-filled login packet with fields at fixed offsets: the user at 2 (up to 16 bytes
            // before the password), the password at 18 (up to 32 bytes), then three fixed ASCII
            // strings at 50, 62 and 77.
            byte[] allSend = new byte[162 ];
            byte[] ETERM_LOGIN_FIRST_PRE = { 0x01, (byte)0xa2 };
            
            System.arraycopy(ETERM_LOGIN_FIRST_PRE, 0, allSend, 0, ETERM_LOGIN_FIRST_PRE.length);
            System.arraycopy(strUser.getBytes("ASCII"), 0, allSend, 2,
                    strUser.getBytes("ASCII").length);
            System.arraycopy(strPass.getBytes("ASCII"), 0, allSend, 18,
                    strPass.getBytes("ASCII").length);
            String strMAc = "FE85DE6AE130";
            System.arraycopy(strMAc.getBytes("ASCII"), 0, allSend, 50,
            strMAc.getBytes("ASCII").length);
            String strIp = "192.168.0.101";
            System.arraycopy(strIp.getBytes("ASCII"), 0, allSend, 62,
                    strIp.getBytes("ASCII").length);
            String strVer = "3713310.000000";
            System.arraycopy(strVer.getBytes("ASCII"), 0, allSend, 77,
                    strVer.getBytes("ASCII").length);
            DataOutputStream out = new DataOutputStream(sock.getOutputStream());
            try
            {
                out.write(allSend);
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
            DataInputStream in = new DataInputStream(sock.getInputStream());
            // 读取返回信息
            byte[] firstRecv = new byte[2048];
            // A single read of up to 2048 bytes is taken as the whole first reply.
            in.read(firstRecv);
            String ret2 = GetEtermString(new String(firstRecv)).trim();
            System.out.println("连接返回:" + ret2);
            // A failed login is only printed; the handshake continues and the socket is still
            // added to list.
            if (ret2.indexOf("登录失败") != -1)
            {
                System.out.println("登录失败:" + ret2);
            }
            // 取第二标识
            cmdFlag.put(sock, firstRecv[8]);
            // The second and third packets are fixed byte sequences, each sent and followed by a
            // read; the third packet is two 17-byte blocks, each starting 0x01 0xfe.
            byte[] ETERM_LOGIN_SECOND = new byte[17];
            ETERM_LOGIN_SECOND[0] = 0x01;
            ETERM_LOGIN_SECOND[1] = (byte)0xfe;
            ETERM_LOGIN_SECOND[3] = 17;
            ETERM_LOGIN_SECOND[4] = 20;
            ETERM_LOGIN_SECOND[5] = 16;
            ETERM_LOGIN_SECOND[7] = 2;

            out.write(ETERM_LOGIN_SECOND);
            byte[] secRecv = new byte[2048];
            in.read(secRecv);

            byte[] ETERM_LOGIN_THREE = new byte[34];
            ETERM_LOGIN_THREE[0] = 0x01;
            ETERM_LOGIN_THREE[1] = (byte)0xfe;
            ETERM_LOGIN_THREE[3] = 17;
            ETERM_LOGIN_THREE[4] = 20;
            ETERM_LOGIN_THREE[5] = 16;
            ETERM_LOGIN_THREE[7] = 2;
            ETERM_LOGIN_THREE[8] = 12;
            ETERM_LOGIN_THREE[17] = 1;// 变量排序1
            ETERM_LOGIN_THREE[18] = (byte)0xfe;
            ETERM_LOGIN_THREE[20] = 17;
            ETERM_LOGIN_THREE[21] = 20;
            ETERM_LOGIN_THREE[22] = 16;
            ETERM_LOGIN_THREE[24] = 2;
            ETERM_LOGIN_THREE[25] = 41;// 变量

            out.write(ETERM_LOGIN_THREE);
            byte[] threeRecv = new byte[2048];
            in.read(threeRecv);
            String ret = GetEtermString(new String(threeRecv)).trim();
            System.out.println("连接返回:" + ret);
            // Reuses the same buffer to take in one more reply, which is discarded, before the
            // socket is treated as ready.
            in.read(threeRecv);
            System.out.println("连接成功！");
            list.add(sock);
        }
        brFile.close();
        return 0;
    }

    /**
     * Each char above 128 becomes lowercase toneless pinyin, using the alphabetically first
     * reading when there are several; other chars are copied. If the helper returns null,
     * Arrays.sort throws, the exception is printed and that char is dropped.
     */
    private static String ChineseToPinyin(String name)
    {
        String pinyinName = "";
        char[] nameChar = name.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < nameChar.length; i++ )
        {
            char singlechar = nameChar[i];
            if (nameChar[i] > 128)
            {
                try
                {
                    String[] pinyinArray =
                            PinyinHelper.toHanyuPinyinStringArray(singlechar, defaultFormat);
                    Arrays.sort(pinyinArray);
                    pinyinName += pinyinArray[0];
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                pinyinName += singlechar;
            }
        }
        return pinyinName.toLowerCase();
    }

    /**
     * Each char is looked up by its first occurrence in strChBase, and two bytes are built from
     * the hex pairs at offsets +2 and +5. For the entry "X ab:cd:" this gives bytes 0xab and 0xcd.
     * Chars not found, or found at position 0, add nothing.
     */
    private static String GetChineseHex(String value)
    {
        String sRes = "";
        for (int i = 0; i < value.length(); i++ )
        {
            int nIndex = strChBase.indexOf(value.charAt(i));
            if (nIndex > 0)
            {
                String sTemp = strChBase.substring((nIndex + 2), (nIndex + 4));
                int parseInt = Integer.parseInt(sTemp, 16);
                byte[] byTemp = new byte[2];
                byTemp[0] = (byte)parseInt;
                sTemp = strChBase.substring((nIndex + 5), (nIndex + 7));
                parseInt = Integer.parseInt(sTemp, 16);
                byTemp[1] = (byte)parseInt;
                String sHex = new String(byTemp);
                sRes += sHex;
            }
        }
        return sRes;
    }

    public static int getUnsignedByte(byte data)
    { // 将data字节型数据转换为0~255 (0xFF即BYTE)。
        return data & 0xFF;
    }

    /**
     * The text is encoded as GBK. Bytes above 128 are taken in pairs as one Chinese char and
     * collected into a run. When an ASCII byte or the end of the text is reached, the run is
     * emitted as pinyin, ESC 0x0E, the table codes, then ESC 0x0F; for example "李A" becomes "li",
     * the marked codes, then "A".
     */
    public static String SetEtermString(String sValue)
    {
        int i = 0;
        String chTemp = "";
        String res = "";
        // 汉字按 GBK 取两个字节
        byte[] retval = sValue.getBytes(Charset.forName("GBK"));
        while (i < retval.length)
        {
            if (getUnsignedByte(retval[i]) > 128)
            {
                byte[] chByte =
                { 0, 0 };
                chByte[0] = retval[i];
                chByte[1] = retval[i + 1];
                String chNew = new String(chByte, Charset.forName("GBK"));
                chTemp += chNew;
                i += 2;
            }
            else
            {
                if( !chTemp.isEmpty())
                {
                    byte[] byS ={0x1b,0x0e};
                    byte[] byE ={0x1b,0x0f};
                    res += ChineseToPinyin(chTemp) + new String(byS) + GetChineseHex(chTemp) + new String(byE);
                    chTemp = "";
                }
                byte[] resByte =
                { 0 };
                resByte[0] = retval[i];
                String resNew = new String(resByte);
                res += resNew;
                i++ ;
            }
        }
        // Flushes a run of Chinese chars that reaches the end of the text.
        if( ! chTemp.isEmpty())
        {
            byte[] byS ={0x1b,0x0e};
            byte[] byE ={0x1b,0x0f};
            res += ChineseToPinyin(chTemp) + new String(byS) + GetChineseHex(chTemp) + new String(byE);
            chTemp = "";
        }
        return res;
    }

    /**
     * Reverses SetEtermString. The reluctant match ends each span at the first ESC 0x0F, and
     * because "." does not match line terminators, a span containing \r or \n is left unchanged.
     * Text outside spans is kept as it is.
     */
    public static String GetEtermString(String sValue)
    {
        StringBuffer sb = new StringBuffer();
        Pattern pattern = Pattern.compile("\\x1B\\x0E.+?\\x1B\\x0F");
        Matcher matcher = pattern.matcher(sValue);
        while (matcher.find())
        {
            String replacement = "";
            // Strips the two-char markers from each end of the span.
            String strHex = matcher.group(0).substring(2, (matcher.group(0).length() - 2));
            for (int i = 0; i < strHex.length(); i += 2)
            {
                // Casting each char to byte keeps its low 8 bits. Chars are read two at a time, so
                // a span of odd length throws StringIndexOutOfBoundsException.
                String strFlag =
                        String.format("%02x:%02x:", (byte)strHex.charAt(i),
                                (byte)strHex.charAt(i + 1));
                strFlag = strFlag.toLowerCase();
                int nIndex = strChBase.indexOf(strFlag);
                if (nIndex > 0)
                {
                    // The character sits two positions before its "xx:yy:" code, and trim drops
                    // the filler between them; code pairs not in the table add nothing.
                    String ch = strChBase.substring(nIndex - 2, nIndex);
                    replacement += ch.trim();
                }
            }
            matcher.appendReplacement(sb, replacement);
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Loops forever on input lines. At the end of input, readLine returns null and equals throws,
     * and the catch below then ends the program.
     */
    public static void main(String[] args) throws Exception
    {
        try
        {
            InitEterm();
            
            BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
            
            while (true)
            {
                String strCmd = br.readLine();
                
                if (strCmd.equals("read"))
                {
                	strCmd = "";
                    BufferedReader brCmd = new BufferedReader(new FileReader("d:/cmd.txt"));
                    String s;
                    while ((s = brCmd.readLine()) != null)
                    {
                    	// Blank lines are skipped, and the other lines are joined with "\r" into
                    	// one command.
                    	if(s.equals("")) continue;
                    	
                        if(strCmd.equals("") )
                        {
                            strCmd += s; 
                        }
                        else
                        {    
                    	    strCmd += "\r" + s;
                        }
                    }
                }
                // All parts go to one socket before the next, and the split is redone for each
                // socket, so each socket gets freshly encoded copies.
                for (int i = 0; i < list.size(); i++ )
                {
                    // "\\$" splits on a literal dollar sign; "A$B" gives two parts, each sent and
                    // answered in turn.
                    String[] CmdArray = strCmd.split("\\$");
                    for (int j = 0; j < CmdArray.length; j++ )
                    {
                        CmdArray[j] = SetEtermString(CmdArray[j]);
                        int nRetryCount = 0;
                        // After each failure InitEterm rebuilds list and cmdFlag, and the part is
                        // resent to index i of the new list. This allows at most 4 re-logins and 5
                        // sends, after which the part is skipped.
                        while (SendEterm(list.get(i), CmdArray[j]) == -1 && nRetryCount < 4)
                        {
                            nRetryCount++ ;
                            InitEterm();
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any exception, including one from the first InitEterm, is printed and ends the
            // program.
            e.printStackTrace();
        }
    }
}
