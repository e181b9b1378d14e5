/*
 * Builds JSON array strings with fastjson: one holds fifteen objects with numbered names and
 * random ages, the other holds four fixed strings.
 */
package com.quanotro.test;

import com.alibaba.fastjson.JSON;

import java.util.Random;

public class MockTestHttpResponse {

    public String name;
    public int age;

    public static String mockObjectJsonArrayResponse() {
        int count = 15;
        MockTestHttpResponse[] temp = new MockTestHttpResponse[count];
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            MockTestHttpResponse mockTestHttpResponse = new MockTestHttpResponse();
            mockTestHttpResponse.name = "GoF " + i;
            // nextInt(100) gives ages from 0 to 99, and the names run from "GoF 0" to "GoF 14".
            mockTestHttpResponse.age = random.nextInt(100);
            temp[i] = mockTestHttpResponse;
        }
        return JSON.toJSONString(temp);
    }

    public static String mockStringJsonArrayResponse() {
        String[] temp = new String[]{"hello", "world", "i am ", " coming"};
        return JSON.toJSONString(temp);
    }

}
