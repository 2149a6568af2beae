import Rexx2Nrx.Rexx2RT.RexxFile;
import Rexx2Nrx.Rexx2RT.RexxMsg;
import Rexx2Nrx.Rexx2RT.strfun;

import netrexx.lang.Rexx;
import netrexx.lang.RexxIO;
import netrexx.lang.RexxParse;

/**
 *
 * Converts an EXEC or REXX file into a file of type SRX.<br/>
 * <br/>
 * Outside literals and comments, <b>!</b> becomes <b>|</b>, <b>^</b> becomes <b>\</b> and <b>$</b> becomes <b>__</b>.<br/>
 * Files named in %INCLUDE comment lines are looked up (type REXXINCL, then EXEC) and converted in place.<br/>
 *
 */
public class rexx2srx {
	private static final char[] mainTemplate = { 1, '\n', 1, 0, 0 };

	private static final char[] fileIdTemplate = { 1, '\n', 4, 0, 1, 2, 3, 0 };

	private static final  Rexx     execType = Rexx.toRexx("EXEC");

	private static final  Rexx     rexxType =  Rexx.toRexx("REXX");

	private static final  Rexx     infileLabel = Rexx.toRexx("infile:");

	private static final  Rexx     zero = new Rexx(0);

	private static final  Rexx     one = new Rexx(1);

	private static final  Rexx     colon =  new Rexx(':');

	private static final  Rexx     openAngle =  new Rexx('<');

	private static final  Rexx     closeAngle =  new Rexx('>');

	private static final  char[] includeTemplate = { 2,'\u000b','/','*','%','I','N','C','L','U','D','E',' ','\n',1,0,2,2,'*','/','\n',1,1,1,'\n',1,0,0 };

	private static final  Rexx     indentStep = new Rexx(3);

	private static final  Rexx     fileLabel = Rexx.toRexx("File:");

	private static final  Rexx     closedWord = Rexx.toRexx("closed");

	private static final  Rexx     readingWord = Rexx.toRexx("reading ");

	private static final  Rexx     two = new Rexx(2);

	private static final  Rexx     emptyString = Rexx.toRexx("");

	private  rexx2srx() {
	}

	private static final String SOURCE_NAME = "rexx2srx.nrx";

	// ** Debugging and parameters
	public static  Rexx opt_debug = zero;

	public static  Rexx opt_trace = zero;

	public static  Rexx is_comment = zero;

	public static  Rexx is_literal = zero;

	// Nesting depth of open comments
	public static  Rexx comment_level = zero;

	public static  Rexx qchar = new Rexx('"');

	// File name of the input
	public static  Rexx fn = Rexx.toRexx("");

	public static  Rexx outfile = Rexx.toRexx("");

	public static  Rexx inc_file = Rexx.toRexx("");

	public static  Rexx infile = Rexx.toRexx("");

	// The corresponding File Descriptor
	public static  RexxFile FD_infile = null;

	public static  RexxFile FD_fn = null;

	public static  RexxFile FD_outfile = null;

	public static  RexxFile FD_inc_file = null;

	// * Return code
	public static  Rexx xop = zero;

	// fp (file pool) used to look up include files
	public static  Rexx fp_soft = Rexx.toRexx("");

	// fp of the output file
	public static  Rexx fp_work = Rexx.toRexx("");

	// file type
	public static  Rexx ft = Rexx.toRexx("");

	public static  Rexx ft_out = Rexx.toRexx("REXXINT");

	// End-Of-File indicator
	public static  Rexx eof = zero;

	// * Level of nesting
	public static  Rexx nf = zero;

	public static  Rexx line = Rexx.toRexx("");

	public static  Rexx files = Rexx.toRexx("");

	// File descriptors of the including files, by nesting level
	public static  RexxFile[] FD_Nest = new RexxFile[10];

	public static  Rexx x_infile = Rexx.toRexx("");

	// temporary for parsing
	public static  Rexx fp = Rexx.toRexx("");

	public static void  beg_include()
	{
		Rexx[] ParsArg=new Rexx[2];
		RexxParse.parse(line.upper(),includeTemplate,ParsArg);
		//*  It finds the name of the included file
		inc_file=ParsArg[1];
		inc_file=inc_file.strip();
		//* We assume the format '/*%INCLUDE filenam'
		nf=nf.OpAdd(null,one);
		(files.getnode(nf)).leaf=infile;
		FD_Nest[nf.toint()]=FD_infile;
		//* The first include candidate is a REXXINCL
		//* The second one is an EXEC
		infile=RexxFile.fileid(inc_file,Rexx.toRexx("REXXINCL"),fp_soft);
		if (RexxFile.exists(infile)) {
			found_inc_file();
			}
		  else {
			infile=RexxFile.fileid(inc_file,execType,fp_soft);
			if (RexxFile.exists(infile)) {
				found_inc_file();
				}
			  else {
				RexxMsg.info(Rexx.toRexx("... missing INCLUDE_file ").OpCc(null,infile));
				System.exit(99);
			}
		}
		return;
	}

	public static Rexx changechars(Rexx txt)
	{
		Rexx out;
		out= strfun.changestr(strfun.changestr(strfun.changestr(txt,new Rexx('!'),new Rexx('|')),new Rexx('^'),new Rexx('\\')),new Rexx('$'),Rexx.toRexx("__"));
		return out;
	}

	public static Rexx changes(Rexx txt)
	{
		Rexx lines;
		Rexx segment=null;
		//* converted line
		lines=Rexx.toRexx("");
		//* Find the first literal or comment
		Rexx pos=null;
		Rexx c2;
		Rexx c1;
		Rexx aBlock;
		Rexx dq;
		Rexx sq;
		Rexx line_len = txt.length();
		c1=one;
		sq = txt.pos(new Rexx('\''), c1); dq=txt.pos(new Rexx('"'), c1); c2 = txt.pos(Rexx.toRexx("/*"),c1);
		Rexx qpos;
		if (sq.OpGt(null,zero) & dq.OpGt(null,zero)) {
			qpos = sq.OpLt(null,dq)?sq:dq;
			}
		  else {
			if (sq.OpGt(null,zero)) {
				qpos = sq;
				}
			  else {
				if (dq.OpGt(null,zero)) {
					qpos = dq;
					}
				  else {
					qpos = zero;
				}
			}
		}
		if (is_comment.toboolean()) {
			//* Continue the comment opened on a previous line
			blks: {
				c2= txt.pos(Rexx.toRexx("*/"),c1);
				if (c2.OpGt(null,zero)) {
					comment_level=comment_level.OpSub(null,one);
					if (comment_level.OpLtEq(null,zero)) {
						is_comment=zero;
					}
					aBlock = txt.substr(c1,c2.OpAdd(null,two).OpSub(null,c1));
					segment=txt.substr(c2.OpAdd(null,two));
					lines=lines.OpCc(null,aBlock).OpCc(null,changes(segment));
					break blks;
				}
				/*The whole line is inside the comment*/
				lines=lines.OpCc(null,txt);
			}
			}
		  else {
			if (qpos.OpGt(null,zero)
			 & (c2.OpEq(null,zero) |  qpos.OpLt(null,c2))) {
				/*Begins with a literal*/
				qchar = txt.substr(qpos,one);
				/*Find the closing quote of the literal*/
				pos= txt.pos(qchar,qpos.OpAdd(null,one));
				if (pos.OpEq(null,zero)) {
					RexxMsg.error(Rexx.toRexx("literal goes beyond end of line"));
				}
				aBlock = txt.substr(qpos,pos.OpSub(null,qpos).OpAdd(null,one));
				lines=Rexx.toRexx("");
				/*Process text outside the literal*/
				segment= txt.substr(c1,qpos.OpSub(null,c1));
				if (segment.OpNotEq(null,emptyString)) {
					segment=changechars(segment);
				}
				lines=lines.OpCc(null,segment).OpCc(null,aBlock);
				/*Recurse on the rest, which can hold further literal(s)*/
				c1=pos.OpAdd(null,one);
				is_literal=zero;
				if (c1.OpLtEq(null,line_len)) {
					lines=lines.OpCc(null,changes(txt.substr(c1)));
				}
				}
			  else {
				if (c2.OpGt(null,zero)) {
					/*Begins with a Rexx-style comment*/
					/*Process text outside the comment*/
					segment= txt.substr(c1,c2.OpSub(null,c1));
					if (segment.OpNotEq(null,emptyString)) {
						segment=changechars(segment);
					}
					/*Find the end of this comment*/
					Rexx cend = txt.pos(Rexx.toRexx("*/"),c2.OpAdd(null,one));
					if (cend.OpEq(null,zero)) {
						/*Unpaired comment: start comment*/
						aBlock=txt.substr(c2);
						is_comment=one;
						comment_level=comment_level.OpAdd(null,one);
						lines=lines.OpCc(null,segment).OpCc(null,aBlock);
						}
					  else {
						c1=cend.OpAdd(null,two);
						aBlock=txt.substr(c2,c1.OpSub(null,c2));
						Rexx rest=txt.substr(c1);
						if (rest.OpNotEq(null,emptyString)) {
							rest=changes(rest);
						}
						lines=lines.OpCc(null,segment).OpCc(null,aBlock).OpCc(null,rest);
					}
					}
				  else {
					/*No literal nor comment*/
					segment=changechars(txt.substr(c1));
					/*txt could be also a segment of the original text*/
					lines=lines.OpCc(null,segment);
				}
			}
		}
		return lines;
	}

	public static void  end_include()
	{
		//* Close infile
		//* Re-open the (MAIN or INCLUDE) file that includes us
		if ( nf.OpGt(null,zero)) {
			FD_infile.close();
			if (opt_debug.toboolean()) {
				RexxMsg.info(fileLabel.OpCcblank(null,infile).OpCcblank(null,closedWord));
			}
			infile=(files.getnode(nf)).leaf;
			FD_infile=FD_Nest[nf.toint()];
			if (opt_debug.toboolean()) {
				RexxMsg.info(readingWord.OpCc(null,infile).OpCcblank(null,Rexx.toRexx("again: fileno=")).OpCc(null,new Rexx(FD_infile.Fileno)));
			}
			nf=nf.OpSub(null,one);
		}
		//* No more lines left in the current file
		if (new Rexx(FD_infile.lines()).OpEq(null,zero)) {
			/*Reach EOF*/
			if ( nf.OpGt(null,zero)) {
				//It is possible that we are still in an INCLUDE when this happens
				end_include();
				return;
			}
			FD_infile.close();
			eof=one;
		}
	}

	public static void  found_inc_file()
	{
		if (opt_debug.toboolean()) {
			RexxMsg.info(Rexx.toRexx("in found_incfile, infile=").OpCcblank(null,infile));
		}
		FD_infile=new RexxFile(infile);
		RexxMsg.info(new Rexx('.').copies(nf.OpMult(null,indentStep)).OpCc(null,Rexx.toRexx(" including: ")).OpCcblank(null,infile));
		FD_infile.open();
	}

	public static void main(String[] args) {
		Rexx aBlock=null;
		//*Main program
		Rexx rexxParms=new Rexx(args);
		Rexx[] ParsArg=new Rexx[1];
		fp_soft=Rexx.toRexx("");
		fp_work=Rexx.toRexx("");
		RexxParse.parse(rexxParms,mainTemplate,ParsArg);
		infile=ParsArg[0];
		//*  File descriptor of the main input file
		FD_infile=RexxFile.FD(infile);
		RexxIO.Say(Rexx.toRexx("REXX2INT, INFILE=").OpCc(null,infile));
		x_infile=RexxFile.parsefid(infile);
		ParsArg=new Rexx[4];
		RexxParse.parse(x_infile,fileIdTemplate,ParsArg);
		fn=ParsArg[0];
		ft=ParsArg[1];
		fp=ParsArg[2];
		if (ft.OpNotEq(null,execType) & ft.OpNotEq(null,rexxType)) {
			RexxIO.Say(infileLabel.OpCcblank(null,infile).OpCcblank(null,Rexx.toRexx(" is no EXEC or REXX file")));
			System.exit(99);
			return;
		}
		ft_out=Rexx.toRexx("SRX");
		//* generates the output file, of type SRX
		outfile=RexxFile.fileid(fn,ft_out,fp_work);
		FD_outfile=RexxFile.FD(outfile);
		FD_infile.open();
		FD_outfile.scratch();
		// Caricamento
		eof=zero;
		nf=zero;
		Rexx lineNo=zero;
		while (eof.OpEq(null,zero)) {
			//* No more lines left in the current file
			if (new Rexx(FD_infile.lines()).OpEq(null,zero)) {
				end_include();
				}
			if (eof.toboolean()) {
				break;
			}
			line=FD_infile.linein();
			lineNo=lineNo.OpAdd(null,one);
			if (opt_debug.toboolean()) {
				RexxMsg.info(lineNo.OpCc(null,colon).OpCc(null,line));
			}
			aBlock=changes(line);
			if (opt_trace.OpAnd(null,new Rexx(aBlock.OpNotEq(null,line)))) {
				RexxMsg.info(lineNo.OpCc(null,openAngle).OpCc(null,line));
				RexxMsg.info(lineNo.OpCc(null,closeAngle).OpCc(null,aBlock));
				RexxMsg.info(Rexx.toRexx(""));
			}
			xop=new Rexx(FD_outfile.lineout(aBlock));
			if (line.upper().pos(Rexx.toRexx("/*%INCLUDE ")).OpGt(null,zero)) {
				beg_include();
			}
		}
		FD_infile.close();
		FD_outfile.close();
		System.exit(0);
	}

}
