import Rexx2Nrx.Rexx2RT.RexxFile;
import Rexx2Nrx.Rexx2RT.RexxTime;

import netrexx.lang.Rexx;
import netrexx.lang.RexxIO;
import netrexx.lang.RexxParse;

/**
 testio21:        read and view a text file line-by-line
 */


public class testio21{
	/* compiled parse template for the entered file name */
	private static final char[] PARSE_CHARS = new char[] {1,10,1,0,0};
	private static final Rexx FILE_PREFIX = Rexx.toRexx("file: ");
	private static final Rexx ZERO = new Rexx( 0 );
	private static final Rexx ONE = new Rexx( 1 );
	private static final Rexx SECONDS_OPEN = Rexx.toRexx("seconds (");
	private static final Rexx SEC_PER_LINE_CLOSE = Rexx.toRexx("sec/line)");
	private static final String SOURCE_NAME = "testio21.nrx";

	public static Rexx time1=ZERO, n_lines=ZERO, time2=ZERO, elapsed=new Rexx("0.0"), sbl=new Rexx("0.0");
    public static Rexx line=Rexx.toRexx(""),e_sbl=Rexx.toRexx(""),e_elapsed=Rexx.toRexx("");

	private testio21() {}

	/**
	* Main application.
	* Args is String[], but treated as Rexx provides easier access to words in arg
	* @param    args    String[] program arguments
	*/
	public static void main(String[] args){RexxFile ro = null;Rexx fn = null;
		RexxIO.Say("enter filename for test:");
        // The answer is parsed as entered, so the file is looked up under the name with its case.
        Rexx answer=RexxIO.Ask();
        {Rexx[] parsed = new Rexx[1];RexxParse.parse(answer,PARSE_CHARS,parsed);fn = parsed[0];}
        ro=RexxFile.FD(fn);         // get a RexxFile instance if not already created
        // The timer starts after the name is read, so waiting for input is not measured.
        time1=RexxTime.time(new Rexx('R'));
        n_lines=ZERO;
		if (ro.exists())
		{
		    RexxIO.Say(FILE_PREFIX.OpCc(null,fn).OpCcblank(null,Rexx.toRexx("does already exist")));
		    ro.open();
		    RexxIO.Say("old content:");
		    // Each line is printed as it is read. The per-line time therefore includes console
		    // output, not only reading.
		    while (new Rexx(ro.lines()).OpGt(null,ZERO))
		    {
		        line=ro.linein();
		        n_lines=n_lines.OpAdd(null,ONE);
		        RexxIO.Say(line);
		    }
		    RexxIO.Say("--- end old content---");
		    ro.close();
		}
		else
        {
		    RexxIO.Say(fn.OpCcblank(null,Rexx.toRexx("does NOT exist")));
		}
        time2=RexxTime.time(new Rexx('E'));
        elapsed=time2.OpSub(null,time1);
        // The per-line figure is computed only when at least one line was read, which avoids
        // dividing by zero.
        if (n_lines.OpGt(null,ZERO) )
        {
            sbl=elapsed.OpDiv(null,n_lines);
            e_sbl=sbl.format(ONE,new Rexx(5));
        }
        else
        {
            sbl=ZERO;
            e_sbl=ZERO;
        }
        e_elapsed=elapsed.format(new Rexx(2),new Rexx(5));
        RexxIO.Say(n_lines.OpCcblank(null,Rexx.toRexx("lines read from:")).OpCcblank(null,fn));
        RexxIO.Say(Rexx.toRexx("reading used").OpCcblank(null,e_elapsed).OpCcblank(null,SECONDS_OPEN).OpCc(null,e_sbl).OpCcblank(null,SEC_PER_LINE_CLOSE));


return;
    }
}
