/*
 * Static JSON helper on a class that is never built: its constructor throws Error, and preload and
 * release do nothing.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper extends BaseDefinition
{

	static int instanceCount;
	public static Archive defaults;

	static
	{
		new LruCache(64);
	}

	/**
	 * Missing array slots default to 0, 0, 1, 1; if key is absent or is not an array, getJSONArray
	 * throws and all four slots take those defaults.
	 */
	static float[] parseQuad(JSONObject obj, String key, int ignored) throws JSONException
	{
		try
		{
			float[] q = new float[4];
			try
			{
				JSONArray arr = obj.getJSONArray(key);
				q[0] = (float) arr.optDouble(0, 0.0);
				q[1] = (float) arr.optDouble(1, 0.0);
				q[2] = (float) arr.optDouble(2, 1.0);
				q[3] = (float) arr.optDouble(3, 1.0);
			}
			catch (JSONException e)
			{
				q[0] = 0.0F;
				q[1] = 0.0F;
				q[2] = 1.0F;
				q[3] = 1.0F;
			}

			return q;
		}
		catch (RuntimeException e)
		{
			throw TimeSmoother.wrapException(e, "fq.x(" + ')');
		}
	}

	JsonHelper() throws Throwable
	{
		throw new Error();
	}

	public static void preload(Archive2 archive)
	{
	}

	public static void release(Archive2 archive)
	{
	}

}
