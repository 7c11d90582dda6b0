/*
 * Builds one binary socket packet in the constructor: a 4-byte length, 8 random request-ID bytes,
 * a 4-byte command code and the JSON body, joined in that order into data. getData returns that
 * internal array itself, not a copy.
 */
package com.brinotia.innotechpush.bean;

import android.text.TextUtils;

import com.brinotia.innotechpush.utils.CommonUtils;

import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * socket写入数据包封装：长度(4byte) + 请求id(8byte) + 命令类型(4byte) + bodyJson
 */
public class WriteData {

    //当前包的长度 4byte
    private byte[] len;
    //请求id 8byte
    private byte[] requestsID;
    //命令类型 4byte
    private byte[] command;
    //bodyJson
    private byte[] jsonb;
    //数据包
    private byte[] data;
    //结果阻塞队列
    private LinkedBlockingQueue<Boolean> resultQueue = new LinkedBlockingQueue<>();


    /**
     * The queue starts empty and this class never puts into it.
     */
    public LinkedBlockingQueue<Boolean> getResultQueue() {
        return resultQueue;
    }


    public WriteData(Integer socketCommand, String bodyjson) {
        // The length counts the request ID and command but not the length field itself; for
        // example, body "{}" gives 12 + 2 = 14, and data ends up 18 bytes long.
        int writeDatalen = 8 + 4;
        if (!TextUtils.isEmpty(bodyjson)) {
            writeDatalen += bodyjson.getBytes().length;
        }
        len = CommonUtils.big_intToByte(writeDatalen, 4);
        requestsID = getRequestID();
        command = CommonUtils.big_intToByte(socketCommand, 4);
        // A null body becomes an empty array. Body bytes use the platform default charset, the
        // same encoding used for the length above.
        jsonb = bodyjson == null ? new byte[0] : bodyjson.getBytes();

        data = new byte[len.length + requestsID.length + command.length + jsonb.length];
        System.arraycopy(len, 0, data, 0, len.length);
        System.arraycopy(requestsID, 0, data, len.length, requestsID.length);
        System.arraycopy(command, 0, data, len.length + requestsID.length, command.length);
        System.arraycopy(jsonb, 0, data, len.length + requestsID.length + command.length, jsonb.length);
    }


    /**
     * 创建一个随机的byte[]
     *
     * @return
     */
    private byte[] getRequestID() {
        byte[] b = new byte[8];
        new Random().nextBytes(b);
        return b;
    }

    public byte[] getData() {
        return data;
    }
}
