/*
 * Loads the bundled "city.json" asset once and keeps it as a list of Provice objects. The list is
 * built inside a lazily created single instance.
 */
package cn.com.priratra.xionghaizi.entity;

import cn.com.priratra.xionghaizi.MyApplication;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityUtils {
	public static CityUtils cityUtils;
	List<Provice> provices;

	private CityUtils() {
		// The whole asset is read and parsed when the first getInstance call constructs the
		// object.
		provices = getLocalProvice();
	}

	public static CityUtils getInstance() {
		if (cityUtils == null) {
			cityUtils = new CityUtils();
		}
		return cityUtils;
	}

	private List<Provice> getLocalProvice() {
		String json = getStrFromAssets("city.json");
		Gson gson = new Gson();
		// The anonymous TypeToken subclass carries the ArrayList<Provice> element type to Gson at
		// runtime.
		return gson.fromJson(json, new TypeToken<ArrayList<Provice>>() {
		}.getType());
	}

	private String getStrFromAssets(String fileName) {
		StringBuilder sb;
		try {

			InputStream is = MyApplication.getInstance().getAssets()
					.open(fileName);

			int len = -1;

			byte[] buf = new byte[2048];

			sb = new StringBuilder();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// The asset is read in 2048-byte chunks until read returns -1. The chunks are then
			// turned into text with ByteArrayOutputStream.toString(), which uses the platform
			// default charset.
			while ((len = is.read(buf)) > 0) {
				bos.write(buf, 0, len);
			}
			sb.append(bos.toString());
			is.close();

		} catch (IOException e) {
			// If the asset cannot be read, an empty string is returned and handed to Gson as it
			// is.
			sb = new StringBuilder();
		}

		return sb.toString();
	}

	public List<Provice> getProvices() {
		return provices;
	}

	public void setProvices(List<Provice> provices) {
		this.provices = provices;
	}
}
