/*
 * Gson adapter for Integer that writes null as JSON null but reads JSON null as 0; any value that
 * is not an integer makes nextInt throw.
 */
package com.allalix.hfs.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class IntegerConvert extends TypeAdapter<Integer> {
  @Override
  public void write(JsonWriter out, Integer value) throws IOException {
    if (value == null) {
      out.nullValue();
    } else {
      out.value(value);
    }
  }

  @Override
  public Integer read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return 0;
    }
    return in.nextInt();
  }
}
