/*
 * Builds the byte frames sent to the bed and reads values out of the packets it sends back. Each
 * outgoing frame starts with three fixed header bytes and ends with a checksum over every earlier
 * byte, so caculeCheckSum must run after all other bytes are set. The parse methods choose a byte
 * position from the packet length and return 0 for lengths they do not know.
 */
package com.example.jalon.cheersandroid.lib.bedlibrary;

import java.util.Calendar;
import java.util.Date;

class LHDataParse {
    /**
     * Returns an 8-byte frame of header, four code bytes and checksum. An int code of -1 widens to
     * a long of -1, so every code byte becomes 0xff.
     */
    static byte[] getData(long orderCode,int crlModel) {
        byte[] data = new byte[8];
        //设置数据前部分的定值
        data[0] = (byte)0xe5;
        data[1] = (byte)0xfe;
        data[2] = 0x16;

        //orderCode 按高位在前写入 data[3] 到 data[6]
        data[6] = (byte)(orderCode & 0xff);
        data[5] = (byte)((orderCode>>8) & 0xff);
        data[4] = (byte)((orderCode>>16) & 0xff);
        data[3] = (byte)((orderCode>>24) & 0xff);
        // For code 0, the unsigned header sum 0xe5+0xfe+0x16 is 0x1f9; its low byte 0xf9,
        // inverted, gives 0x06 as the last byte.
        data[7] = caculeCheckSum(data);
        return data;
    }
    /**
     * Returns a 14-byte frame: current second, minute and hour at 3 to 5, alarm minute and hour at
     * 6 and 7, current then alarm weekday at 8 and 9, the flat and memory nibbles at 12, and the
     * checksum at 13.
     */
    static  byte[] getClockData(int hour, int minute, int wkday, int flat, int memoryPosition){
        byte[] bytes = new byte[14];
        //header bytes
        bytes[0] = (byte)0xeb;
        bytes[1] = (byte)0xfe;
        bytes[2] = 0x16;

        //set current date and time
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Calendar counts Sunday as 1, so this gives 0 for Sunday up to 6 for Saturday; the
        // caller's wkday is written as given, without this shift.
        int currentWkday = cal.get(Calendar.DAY_OF_WEEK) - 1;
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        int currentMin = cal.get(Calendar.MINUTE);
        bytes[3] = (byte)cal.get(Calendar.SECOND);
        bytes[4] = (byte)currentMin;
        bytes[5] = (byte)currentHour;

        //set alarm date and time
        bytes[6] = (byte)minute;
        bytes[7] = (byte)hour;
        bytes[8] = (byte)currentWkday;
        bytes[9] = (byte)wkday;

        //two bytes nether used
        bytes[10] = (byte)0xff;
        bytes[11] = (byte)0xff;
        // flat fills the high nibble and memoryPosition the low one, e.g. flat 1 and
        // memoryPosition 2 give 0x12; memoryPosition 16 or more spills into flat's nibble, and
        // flat 16 or more is cut off by the cast.
        bytes[12] = (byte)((flat<<4)+memoryPosition);
        bytes[13] = caculeCheckSum(bytes);
        return bytes;
    }

    /**
     * Same header, layout and current-time bytes as getClockData, but the alarm and option fields
     * are fixed constants and byte 8 gets 0xff instead of the current weekday.
     */
    static  byte[] getCancelColockData(){
        byte[] data = new byte[14];
        //header bytes
        data[0] = (byte)0xeb;
        data[1] = (byte)0xfe;
        data[2] = 0x16;

        //set current date and time
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        int currentWkday = cal.get(Calendar.DAY_OF_WEEK) - 1;
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        int currentMin = cal.get(Calendar.MINUTE);
        data[3] = (byte)cal.get(Calendar.SECOND);
        data[4] = (byte)currentMin;
        data[5] = (byte)currentHour;

        //set alarm date and time
        data[6] = 0x01;
        data[7] = 0x01;
        data[8] = (byte)0xff;
        data[9] = (byte)0xff;

        //two bytes nether used
        data[10] = (byte)0xff;
        data[11] = (byte)0xff;
        data[12] = 0x18;
        data[13] = caculeCheckSum(data);
        return  data;
    }
    /**
     * Returns a 10-byte frame with its own header: year less 1900, month, day, hour, minute and
     * second in bytes 3 to 8, then the checksum.
     */
    static  byte[] getCurrentTimeData(){
        byte[] data = new byte[10];
        data[0] = (byte)0xe7;
        data[1] = (byte)0x80;
        data[2] = 0x01;

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        int year = cal.get(Calendar.YEAR);
        // Calendar months start at 0, so January goes out as 0.
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        data[3] = (byte)(year - 1900);
        data[4] = (byte)month;
        data[5] = (byte)day;
        data[6] = (byte)hour;
        data[7] = (byte)min;
        data[8] = (byte)second;
        data[9] = caculeCheckSum(data);
        return  data;
    }

        /**
         * @return 按摩倒计时时间：10、20、30，无法识别时为 0
         */
    static  int getMassageCountDownTime(byte[] data){
        // The byte position depends on length: 19 for 23 bytes, 14 for 16, 8 for 10. Any other
        // length leaves 0, which maps to 0.
        byte vibroIntense =0;
        if (data.length==23) {
            vibroIntense = data[19];
        }else if (data.length==16){
            vibroIntense = data[14];
        }else if (data.length==10){
            vibroIntense = data[8];
        }
        // Only the low nibble counts, e.g. 0x32 has low nibble 2 and returns 20.
        switch (vibroIntense&0x0f){
            case 0x01:return 10;
            case 0x02:return 20;
            case 0x03:return 30;
            default: return 0;
        }
    }

    /***
     *
     * @return 状态字节右移 6 位后的 UBB 灯状态
     */
    static  int getUbbStatus(byte[] data){
        // Reads the byte just before the one getMassageCountDownTime uses for the same length: 18,
        // 13 or 7.
        byte UBB_LEVEL = 0;
        int length = data.length;
      if (length == 23) {
            UBB_LEVEL = data[18];
        }else if (length == 16){
            UBB_LEVEL = data[13];
        }else if (length == 10){
        	UBB_LEVEL = data[7];
        }
        // The byte is read unsigned: 0x40 gives 1, 0x80 gives 2, 0xC0 gives 3. Unknown lengths
        // return 0.
        return (UBB_LEVEL & 0xff)>>6;
    }

    /***
     * 计算校验和
     */
    private static byte caculeCheckSum(byte[] data) {
        // Bytes are added as signed values, but the low 8 bits match those of an unsigned sum, so
        // the checksum comes out the same. The last slot is left out because it receives the
        // result.
        int sum = 0;
        for(int i = 0; i < data.length - 1; i++)
        {
            sum += data[i];
        }
        sum = sum & 0xFF;
        return (byte)~sum;
    }
}
