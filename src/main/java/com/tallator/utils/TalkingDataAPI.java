/*
 * Three SendEvent overloads take an event id alone or with an int or string value; the valued ones
 * put that value into a local map under the key valueInt or valueStr.
 */
package com.tallator.utils;

import java.util.HashMap;

public class TalkingDataAPI {
    public static  void SendEvent(String eventId){
    }
    public static  void SendEvent(String eventId,int valueInt){
        HashMap<String,Object> kv = new HashMap<>();
        kv.put("valueInt",valueInt);
    }
    public static  void SendEvent(String eventId,String valueStr){
        HashMap<String,Object> kv = new HashMap<>();
        kv.put("valueStr",valueStr);

    }
}
