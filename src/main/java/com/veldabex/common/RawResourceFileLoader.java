package com.veldabex.common;

import android.content.res.Resources;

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
		// The stream is not closed after reading.
		InputStream instream = resources.openRawResource(resource_id);

		// Splits on LF or CRLF; with Arrays.asList the result has a fixed size, so adding or
		// removing lines throws.
		file_lines = Arrays.asList( ReadInputStream(instream).split("\\r?\\n"));
		return file_lines; 
	}

	private String ReadInputStream(InputStream instream) throws IOException
	{
		StringBuffer s = new StringBuffer();
		byte[] b = new byte[4096];
		for (int n; (n = instream.read(b)) != -1;) 
		{
			// Each chunk is decoded alone with the platform charset, so a multibyte character
			// split across a 4096-byte boundary comes out garbled.
			s.append(new String(b, 0, n));
		}

		return s.toString();
	}
}
