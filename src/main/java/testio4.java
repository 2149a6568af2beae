/*
 * Copies a text file line by line through RexxFile's static calls, which name the file by its
 * string on every call. A stop, exit or blank input name ends the run. Otherwise it asks for the
 * output name, confirms before overwriting an existing output, and scratches it. It then reads the
 * input to its end, writing each line to the output, and closes both files by name before printing
 * the count and the timing.
 */
import Rexx2Nrx.Rexx2RT.RexxFile;
import Rexx2Nrx.Rexx2RT.RexxMsg;
import Rexx2Nrx.Rexx2RT.RexxTime;

import netrexx.lang.Rexx;
import netrexx.lang.RexxIO;

/**
  copy using CMS-style I/O
 */


public class testio4{
	
	private static final Rexx STOP_WORD = Rexx.toRexx("stop");
	private static final Rexx EXIT_WORD = Rexx.toRexx("exit");
	private static final Rexx EMPTY = Rexx.toRexx("");
	private static final Rexx FILE_PREFIX = Rexx.toRexx("file:");
	private static final Rexx NO_CHAR = new Rexx('N');
	private static final Rexx COPYING_PREFIX = Rexx.toRexx("copying ");
	private static final Rexx TO_WORD = Rexx.toRexx("to:");
	private static final Rexx ZERO = new Rexx( 0 );
	private static final Rexx ONE = new Rexx( 1 );
	private static final Rexx SECONDS_OPEN = Rexx.toRexx("seconds (");
	private static final Rexx SEC_PER_LINE_CLOSE = Rexx.toRexx("sec/line)");
	private static final String SOURCE_NAME = "testio4.nrx";

	public static Rexx time1=ZERO, n_lines=ZERO, time2=ZERO, elapsed=new Rexx("0.0"), sbl=new Rexx("0.0");
	public static Rexx line=Rexx.toRexx(""),e_sbl=Rexx.toRexx(""),e_elapsed=Rexx.toRexx("");

	private testio4() {}

	/**
	* Main application.
	* Args is String[], but treated as Rexx provides easier access to words in arg
	* @param    args    String[] program arguments
	*/
	public static void main(String[] args){Rexx file2 = null;boolean fe = false;
RexxIO.Say("this program will copy a file line-oriented");
		RexxIO.Say("the old (deprecated) I/O functions are used in this test");
		Rexx file1=null;
        file1=RexxMsg.askfor(Rexx.toRexx("enter input filename for test:"));
		// The non-strict comparison ignores case and surrounding blanks.
		if (file1.OpEq(null,STOP_WORD) || file1.OpEq(null,EXIT_WORD) || file1.OpEq(null,EMPTY) ) {
			System.exit(0);return;
		}
        file2=RexxMsg.askfor(Rexx.toRexx("enter output file name for test:"));
        n_lines=ZERO;
        fe=RexxFile.exists(file2);
        if (fe) {
            RexxIO.Say(FILE_PREFIX.OpCcblank(null,file2).OpCcblank(null,Rexx.toRexx("does already exist")));RexxIO.Say("should it be overwritten ?");
            // Only the first character of the reply is checked, non-strictly, so any answer
            // starting with n or N exits.
            if (RexxIO.Ask().substr(ONE,ONE).OpEq(null,NO_CHAR) ){
          		System.exit(0);return;
    		}
        }
        time1=RexxTime.time(new Rexx('R'));
        RexxFile.scratch(file2);
        
        if (RexxFile.exists(file1)) {
            // The input is opened for reading explicitly; the output is only named in lineout and
            // close.
            RexxFile.open(file1,Rexx.toRexx("READ"));
            RexxIO.Say(COPYING_PREFIX.OpCc(null,file1).OpCcblank(null,TO_WORD).OpCcblank(null,file2));
            // Both files are addressed by name on every call, so file1 and file2 must keep their
            // values until they are closed.
            while (new Rexx(RexxFile.lines(file1)).OpGt(null,ZERO)) {
                line=RexxFile.linein(file1);
                n_lines=n_lines.OpAdd(null,ONE);
                RexxFile.lineout(file2,line);
            }
            RexxIO.Say(Rexx.toRexx("end of copy:").OpCcblank(null,file1).OpCcblank(null,TO_WORD).OpCcblank(null,file2));
            RexxFile.close(file1);
            RexxFile.close(file2);
        }
        else
            RexxIO.Say(file1.OpCcblank(null,Rexx.toRexx("does NOT exist")));
        // Read with 'E' after the reset above, so the time covers scratching, copying and closing.
        time2=RexxTime.time(new Rexx('E'));
        elapsed=time2.OpSub(null,time1);
        // A missing input leaves the count at zero, which selects the zero branch instead of
        // dividing.
        if (n_lines.OpGt(null,ZERO) )
           {sbl=elapsed.OpDiv(null,n_lines);e_sbl=sbl.format(ONE,new Rexx(5));}
        else
          {sbl=ZERO;e_sbl=ZERO;}
        e_elapsed=elapsed.format(new Rexx(2),new Rexx(5));
        RexxIO.Say(n_lines.OpCcblank(null,Rexx.toRexx("lines copied from:")).OpCcblank(null,file1).OpCcblank(null,TO_WORD).OpCcblank(null,file2));
        RexxIO.Say(Rexx.toRexx("copying used").OpCcblank(null,e_elapsed).OpCcblank(null,SECONDS_OPEN).OpCc(null,e_sbl).OpCcblank(null,SEC_PER_LINE_CLOSE));

	return;
    }
}
