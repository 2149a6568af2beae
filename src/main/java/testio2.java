/*
 * Reads a text file line by line, counts the lines and reports the total and the time taken,
 * writing its messages through RexxMsg. The log file name is set before the first message is
 * written. After the name prompt, the elapsed clock is reset and the file is read to its end if it
 * exists. The counts and timings are then formatted and printed, and the shared static fields
 * carry these values.
 */
import Rexx2Nrx.Rexx2RT.RexxFile;
import Rexx2Nrx.Rexx2RT.RexxMsg;
import Rexx2Nrx.Rexx2RT.RexxTime;

import netrexx.lang.Rexx;

public class testio2{

	private static final Rexx STOP_WORD = Rexx.toRexx("stop");
	private static final Rexx EXIT_WORD = Rexx.toRexx("exit");
	private static final Rexx EMPTY = Rexx.toRexx("");
	private static final Rexx FILE_PREFIX = Rexx.toRexx("file: ");
	private static final Rexx ZERO = new Rexx( 0 );
	private static final Rexx ONE = new Rexx( 1 );
	private static final Rexx SECONDS_OPEN = Rexx.toRexx("seconds (");
	private static final Rexx SEC_PER_LINE_CLOSE = Rexx.toRexx("sec/line)");
	private static final String SOURCE_NAME = "testio2.nrx";

   	public static Rexx time1=ZERO, n_lines=ZERO, time2=ZERO, elapsed=new Rexx("0.0"), sbl=new Rexx("0.0");
    public static Rexx line=Rexx.toRexx(""),e_sbl=Rexx.toRexx(""),e_elapsed=Rexx.toRexx("");

	private testio2() {}

	/**
	* Main application.
	* Args is String[], but treated as Rexx provides easier access to words in arg
	* @param    args    String[] program arguments
	*/
	public static void main(String[] args){RexxFile fin = null;Rexx fn = null;
		
		RexxMsg.setLogFile(Rexx.toRexx("Testio2.log"));
        RexxMsg.info2(Rexx.toRexx("Testio2:"));
        RexxMsg.info(Rexx.toRexx("This program reads a sequential file line by line"));
        RexxMsg.info(Rexx.toRexx("and measures the elapsed time"));
        RexxMsg.info();
        RexxMsg.info(Rexx.toRexx("the example also demonstrates the info and logging routines"));
        RexxMsg.info(Rexx.toRexx("the log is store in: ").OpCc(null,Rexx.toRexx(RexxMsg.LogFile)));
        RexxMsg.info(Rexx.toRexx("RexxFile.version:").OpCcblank(null,RexxFile.version));
        RexxMsg.info();
		fn=RexxMsg.askfor(Rexx.toRexx("enter filename for test"));
		// The non-strict comparison ignores case and surrounding blanks, so STOP, Exit or a blank
		// answer all end the run.
		if (fn.OpEq(null,STOP_WORD) || fn.OpEq(null,EXIT_WORD) || fn.OpEq(null,EMPTY) ){
			System.exit(0);return;
		}
        // The elapsed clock is reset here and read with 'E' below, so the time covers opening,
        // reading and closing, or only the existence check for a missing file.
        time1=RexxTime.time(new Rexx('R'));
        n_lines=ZERO;
        fin=new RexxFile(fn);
        if (fin.exists()) {
            RexxMsg.info(FILE_PREFIX.OpCc(null,fn).OpCcblank(null,Rexx.toRexx("does already exist")));
            fin.open();
            // Reading stops when lines reports nothing left; each line read only advances the
            // count.
            while (new Rexx(fin.lines()).OpGt(null,ZERO) ){
                line=fin.linein();
                n_lines=n_lines.OpAdd(null,ONE);
            }
            fin.close();
        }
        else
        RexxMsg.info(fn.OpCcblank(null,Rexx.toRexx("does NOT exist")));
        time2=RexxTime.time(new Rexx('E'));
        elapsed=time2.OpSub(null,time1);
        // A missing or empty file leaves the count at zero, so sbl and e_sbl are set to zero
        // instead of dividing.
        if (n_lines.OpGt(null,ZERO) )
           {sbl=elapsed.OpDiv(null,n_lines);e_sbl=sbl.format(ONE,new Rexx(5));}
        else
          {sbl=ZERO;e_sbl=ZERO;}
        e_elapsed=elapsed.format(new Rexx(2),new Rexx(5));
        RexxMsg.info(n_lines.OpCcblank(null,Rexx.toRexx("lines read from:")).OpCcblank(null,fn));
        RexxMsg.info(Rexx.toRexx("reading used").OpCcblank(null,e_elapsed).OpCcblank(null,SECONDS_OPEN).OpCc(null,e_sbl).OpCcblank(null,SEC_PER_LINE_CLOSE));

        RexxFile.closeAllFiles();
    
	return;
    }
}
