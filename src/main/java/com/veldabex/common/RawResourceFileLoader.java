package com.veldabex.common;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RawResourceFileLoader {

	List<String> file_lines = new ArrayList<String>();
	Resources resources;
	
	public RawResourceFileLoader(Resources resources) throws IOException
	{
		this.resources = resources;
	}
	
	public List<String> LoadFile(int resource_id) throws IOException 
	{
		// The stream is closed after reading, also when reading throws.
		InputStream instream = resources.openRawResource(resource_id);

		// Splits on LF or CRLF; with Arrays.asList the result has a fixed size, so adding or
		// removing lines throws.
		try {
			file_lines = Arrays.asList( ReadInputStream(instream).split("\\r?\\n"));
		} finally {
			instream.close();
		}
		return file_lines; 
	}

	private String ReadInputStream(InputStream instream) throws IOException
	{
		ByteArrayOutputStream s = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = instream.read(b)) != -1;) 
		{
			// The bytes are decoded once at the end with the platform charset, so a multibyte
			// character split across a 4096-byte boundary stays whole.
			s.write(b, 0, n);
		}

		return s.toString();
	}
}
