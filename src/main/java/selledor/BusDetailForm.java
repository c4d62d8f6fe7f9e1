/*
 * Shows bus text in a form with one back command, built in one of two ways. The index constructor
 * reads a shifted-character resource named from midlet.busDB, falls back to busDB fields when that
 * read fails, or shows a fixed message when midlet.activated is false. The title-and-file
 * constructor reads a UTF-16 resource instead. Both readers return the string "NULL" on failure,
 * and the constructors test for it. Each instance registers only one of its two back commands, so
 * commandAction goes to showPreviousDetail or returnFromStops depending on which constructor built
 * it.
 */
package selledor;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class BusDetailForm extends Form implements CommandListener
{
	private Command detailBackCommand;

	private Command fileBackCommand;

	private final miniBusMIDlet midlet;

	BusDetailForm(miniBusMIDlet midlet, int index)
	{
		super("詳細資料");
		this.midlet = midlet;
		String s;
		if (midlet.activated)
		{
			String text = "/minibus/data/" + midlet.busDB.getFileName(index) + ".cls";
			s = this.loadDecodedFile(text);
			// "NULL" is the failure sentinel from loadDecodedFile; a file whose decoded text is
			// exactly "NULL" would also take this fallback.
			if (s.equals("NULL"))
			{
				s = midlet.busDB.getCategory(index) + "巴士號碼 " + midlet.busDB.getRouteNumber(index) + "\n" + midlet.busDB.getDescription(index) + "\n==============\n路線\n" + midlet.busDB.getRoute(index) + "\n==============\n";
			}
		}
		else
		{
			s = "多謝選擇mini生活軟件。如欲繼續體驗此軟件，請購買完全版本。";
		}
		this.append(s);
		this.detailBackCommand = new Command("返回", Command.BACK, 1);
		this.addCommand(this.detailBackCommand);
		this.setCommandListener(this);
	}

	BusDetailForm(miniBusMIDlet midlet, String title, String fileName)
	{
		super(title);
		this.midlet = midlet;
		String text = "/minibus/data/" + fileName;
		String content = this.readBinaryFile(text);
		if (content.equals("NULL"))
		{
			content = "File not Found!";
		}
		this.append(content);
		this.fileBackCommand = new Command("返回", Command.BACK, 1);
		this.addCommand(this.fileBackCommand);
		this.setCommandListener(this);
	}

	/**
	 * Garbage collection is requested before every navigation; only the command set by the
	 * constructor used can match, because the other command field stays null.
	 */
	public final void commandAction(Command command, Displayable displayable)
	{
		Runtime.getRuntime().gc();
		if (command == this.detailBackCommand)
		{
			this.midlet.showPreviousDetail();
		}
		if (command == this.fileBackCommand)
		{
			this.midlet.returnFromStops();
		}
	}

	// Reads a UTF-8 resource whose characters are shifted by 15; stops at the first value of 14 or less.
	private String loadDecodedFile(String path)
	{
		this.midlet.logForm.append("loadFile\n");
		String result = new String("NULL");
		try
		{
			Class clazz = this.getClass();
			InputStream resourceAsStream = clazz.getResourceAsStream(path);
			InputStreamReader inputStreamReader = new InputStreamReader(resourceAsStream, "UTF-8");
			StringBuffer stringBuffer = new StringBuffer();
			int num;
			// read() returns -1 at end of stream, which also ends the loop; a code point of 80 is
			// stored as 65 ('A').
			while ((num = inputStreamReader.read()) > 14)
			{
				stringBuffer.append((char)(num - 15));
			}
			inputStreamReader.close();
			// substring(1) drops the first decoded character; an empty buffer makes it throw, and
			// the catch leaves result as "NULL".
			result = stringBuffer.toString().substring(1);
		}
		catch (Exception ex)
		{
			// The exception text goes to the midlet's log form, and "NULL" is returned.
			this.midlet.logForm.append(ex.toString());
		}
		return result;
	}

	private String readBinaryFile(String path)
	{
		String text = "NULL";
		try
		{
			DataInputStream dataInputStream = new DataInputStream(this.getClass().getResourceAsStream(path));
			// Read to the end: available() may report less than the file holds.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int b;
			while ((b = dataInputStream.read()) != -1)
			{
				bytes.write(b);
			}
			byte[] array = bytes.toByteArray();
			dataInputStream.close();
			// Any exception while opening or reading leaves text as "NULL", which the caller
			// replaces with "File not Found!".
			text = BusDetailForm.decodeUtf16Chars(array, array.length, 2);
		}
		catch (Exception e)
		{
		}
		return text;
	}

	// Decodes little-endian UTF-16 pairs, skipping the first two and last two bytes.
	private static String decodeUtf16Chars(byte[] bytes, int length, int unused)
	{
		int num = 0;
		int num2 = 0;
		int num3 = 0;
		StringBuffer stringBuffer = new StringBuffer("");
		int num4 = 2;
		// Lengths of 4 or less give an empty string; with an odd length the last pair still ends
		// before the trailing two bytes, so no read goes past the array.
		while (num4 < length - 2)
		{
			// Java bytes are signed, so adding 256 maps, for example, -23 (0xE9) to 233 before the
			// bytes are combined.
			num = bytes[num4++];
			if (num < 0)
			{
				num = num + 256;
			}
			num2 = bytes[num4++];
			if (num2 < 0)
			{
				num2 = num2 + 256;
			}
			// Low byte first: bytes 0x41,0x00 give 0x0041 ('A'), and 0x2C,0x67 give 0x672C.
			num3 = num + (num2 << 8);
			stringBuffer.append((char)num3);
		}
		return stringBuffer.toString();
	}
}
