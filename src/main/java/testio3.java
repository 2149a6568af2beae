/*
 * Copies one text file to another line by line and reports the line count and the time taken. The
 * input's size and length are printed before anything is checked. An existing output file is
 * replaced only after the user confirms. The output is scratched right after the clock is reset,
 * then the input lines are read and written to the output in order, and both files are closed; a
 * missing input is reported as an error instead.
 */
import Rexx2Nrx.Rexx2RT.RexxFile;
import Rexx2Nrx.Rexx2RT.RexxMsg;
import Rexx2Nrx.Rexx2RT.RexxTime;

import netrexx.lang.Rexx;
import netrexx.lang.RexxIO;

/**
  copy using RexxFile's line based I/O
 */


public class testio3{
	
	private static final Rexx FILE_LABEL = Rexx.toRexx("File:");
	private static final Rexx HAS = Rexx.toRexx("has");
	private static final Rexx BYTES_SUFFIX = Rexx.toRexx("bytes.");
	private static final Rexx FILE_PREFIX = Rexx.toRexx("file:");
	private static final Rexx NO = Rexx.toRexx("No");
	private static final Rexx ZERO = new Rexx( 0 );
	private static final Rexx ONE = new Rexx( 1 );
	private static final Rexx ELAPSED_PREFIX = Rexx.toRexx("elapsed: ");
	private static final Rexx SECONDS_SUFFIX = Rexx.toRexx("seconds.");
	private static final Rexx TO_WORD = Rexx.toRexx("to:");
	private static final Rexx SECONDS_OPEN = Rexx.toRexx("seconds (");
	private static final Rexx SEC_PER_LINE_CLOSE = Rexx.toRexx("sec/line)");
	private static final String SOURCE_NAME = "testio3.nrx";

	public static Rexx time1=ZERO, n_lines=ZERO, time2=ZERO, elapsed=new Rexx("0.0"), sbl=new Rexx("0.0"), line=Rexx.toRexx(""), e_sbl=Rexx.toRexx(""), e_elapsed=Rexx.toRexx("");

	private testio3() {}

	/**
	* Main application.
	* Args is String[], but treated as Rexx provides easier access to words in arg
	* @param    args    String[] program arguments
	*/
	public static void main(String[] args){RexxFile fin = null, fout = null;Rexx file2 = null;
RexxMsg.say(Rexx.toRexx("TESTIO3: this program will copy a file line-oriented"));
		Rexx file1=null;
        file1=RexxMsg.askfor(Rexx.toRexx("enter input filename for test:"));
        file2=RexxMsg.askfor(Rexx.toRexx("enter output file name for test:"));
        n_lines=ZERO;
        fin = new RexxFile(file1);
        
        // FileSize and length are read before the input is checked for existence, so they are
        // printed even when the input does not exist.
        RexxMsg.say(FILE_LABEL.OpCcblank(null,file1).OpCcblank(null,HAS).OpCcblank(null,new Rexx(fin.FileSize)).OpCcblank(null,BYTES_SUFFIX));
        RexxIO.Say(Rexx.toRexx("    $$fn.length=").OpCcblank(null,new Rexx(fin.length())));
        fout = new RexxFile(file2);
        if (fout.exists()) {
            RexxMsg.say(FILE_PREFIX.OpCcblank(null,fout.FileName).OpCcblank(null,Rexx.toRexx("does already exist")));
            // A non-strict match with No, in any case, exits; any other answer goes on to
            // overwrite.
            if (RexxMsg.askfor(Rexx.toRexx("should it be overwritten ?"),Rexx.toRexx("Yes No")).OpEq(null,NO) ){
          		System.exit(0);return;
    		}
        }
        time1=RexxTime.time(new Rexx('R'));
        // scratch is called on the output before the copy, whether or not the input exists.
        fout.scratch();
        if (fin.exists()) {
            fin.open();
            // Each line is written as soon as it is read, so the copy keeps the input's line order
            // and the count equals the number of lines written.
            while (new Rexx(fin.lines()).OpGt(null,ZERO)) {
                line=fin.linein();
                n_lines=n_lines.OpAdd(null,ONE);
                fout.lineout(line);
            }
            fin.close();
            fout.close();
        }
        else
            RexxMsg.error(file1.OpCcblank(null,Rexx.toRexx("does NOT exist")));
        time2=RexxTime.time(new Rexx('E'));
        elapsed=time2.OpSub(null,time1);
        RexxIO.Say(ELAPSED_PREFIX.OpCc(null,elapsed).OpCcblank(null,SECONDS_SUFFIX));
        // With no lines copied, the per-line figure is set to zero rather than computed.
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
