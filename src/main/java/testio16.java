/*
 * Repeatedly asks for a file name and prints what RexxFile reports about it, until STOP is
 * entered. For each name it first gets the date-time stamp, then fetches a RexxFile through FD and
 * prints its name, format, info, stamps and size.
 */
import Rexx2Nrx.Rexx2RT.RexxFile;
import Rexx2Nrx.Rexx2RT.RexxMsg;

import netrexx.lang.Rexx;
import netrexx.lang.RexxIO;

public class testio16{
	
	private static final Rexx STOP_WORD = Rexx.toRexx("STOP");
	private static final Rexx EMPTY = Rexx.toRexx("");
	private static final Rexx BYTES_UNIT = Rexx.toRexx("(bytes)");
	private static final String SOURCE_NAME = "testio16.nrx";

	private testio16() {}

	/**
	* Main application.
	* @param    args    String[] program arguments
	*/
	public static void main(String[] args){RexxFile ro = null;Rexx fn = null;Rexx f=null;
	RexxIO.Say("this program will display the date-time-stamp of the");
      RexxIO.Say("filenames entered, as well as the various file-information-");
      RexxIO.Say("routines available for RexxFile objects");
      RexxIO.Say(' ');
      for(;;){
		fn=RexxMsg.askfor(Rexx.toRexx("enter filename (or STOP)"));
		// The non-strict comparison ignores case, so stop or Stop also ends the loop.
		if (fn.OpEq(null,STOP_WORD) ){
		    break;
		}
        f = RexxFile.DTS(fn);
        // An empty stamp only triggers this message; the details below are still printed for the
        // name.
        if (f.OpEq(null,EMPTY) ){
          RexxIO.Say("file does not exist");
        }
        ro = RexxFile.FD(fn);
        RexxIO.Say(Rexx.toRexx("FileFullName ..:").OpCcblank(null,ro.FileFullName));
        RexxIO.Say(Rexx.toRexx("FileFormat ....:").OpCcblank(null,ro.FileFormat() ));
        RexxIO.Say(Rexx.toRexx("FileInfo ......:").OpCcblank(null,ro.FileInfo() ));
        RexxIO.Say(Rexx.toRexx("FileDTS .......:").OpCcblank(null,ro.FileDTS ));
        RexxIO.Say(Rexx.toRexx("FileTimeStamp .:").OpCcblank(null,ro.FileTimeStamp() ));
        RexxIO.Say(Rexx.toRexx("FileDateTime ..:").OpCcblank(null,ro.FileDateTime() ));
        RexxIO.Say(Rexx.toRexx("FileSize ......:").OpCcblank(null,new Rexx(ro.FileSize)).OpCcblank(null,BYTES_UNIT));
        
      }
	return;
    }

}
