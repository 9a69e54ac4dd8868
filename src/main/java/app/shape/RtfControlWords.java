/*
 * Keeps a static table that maps RTF control word strings to RtfControlWord objects, each built
 * with an integer kind. The static block fills the table through register when the class
 * initialises, and find looks words up through MapUtil.lookup. Keys are stored exactly as written,
 * leading backslash included. register can also be called later, and it adds to the same shared
 * map.
 */
package app.shape;

import app.core.MapUtil;
import java.util.HashMap;

public final class RtfControlWords {

    /**
     * The map is public and mutable; its contents come from the static block plus any later
     * register calls.
     */
    public static HashMap<String, RtfControlWord> controlWords =
    new HashMap<String, RtfControlWord>();

    /**
     * The word must include its leading backslash to match a stored key; for a missing word the
     * result is whatever MapUtil.lookup returns.
     */
    public static RtfControlWord find(String word) {
        return MapUtil.lookup(controlWords, word);
    }

    public static void register(String word,
                                int   kind) {
        // Each call builds a new RtfControlWord and stores it under the word through MapUtil.put.
        RtfControlWord cw = new RtfControlWord(word, kind);
        MapUtil.put(controlWords, word, cw);
    }

    static {
        // Kinds do not follow registration order: \generator is registered first but gets 7, and
        // the words after it start again from 0.
        register("\\generator", 7);
        register("\\rtf", 0);
        register("\\colortbl", 1);
        register("\\fonttbl", 2);
        register("\\falt", 3);
        register("\\panose", 4);
        register("\\fontemb", 5);
        // \info takes 6 and \title takes 8, on either side of the 7 already given to \generator.
        register("\\info", 6);
        register("\\title", 8);
        register("\\subject", 9);
        register("\\author", 10);
        register("\\manager", 11);
        register("\\company", 12);
        register("\\hlinkbase", 13);
        register("\\operator", 14);
        register("\\category", 15);
        register("\\keywords", 16);
        register("\\doccomm", 17);
        register("\\creatim", 18);
        register("\\revtim", 19);
        register("\\printim", 20);
        register("\\userprops", 21);
        register("\\propname", 22);
        register("\\staticval", 23);
        register("\\linkval", 24);
        register("\\template", 25);
        register("\\xform", 26);
        register("\\docvar", 27);
        register("\\stylesheet", 28);
        // \s, \cs and \ts are short words, and some of them begin longer words such as \sp or \sn;
        // keys are whole strings, so each is a separate entry.
        register("\\s", 29);
        register("\\cs", 30);
        register("\\ts", 31);
        register("\\header", 32);
        register("\\headerr", 33);
        register("\\footer", 34);
        register("\\footerr", 35);
        register("\\headerl", 36);
        register("\\headerf", 37);
        register("\\footerl", 38);
        register("\\footerf", 39);
        register("\\field", 40);
        register("\\fldinst", 41);
        register("\\fldrslt", 42);
        register("\\formfield", 43);
        register("\\ffname", 44);
        register("\\ffhelptext", 45);
        register("\\ffstattext", 46);
        register("\\ffentrymcr", 47);
        register("\\ffexitmcr", 48);
        register("\\ffdeftext", 49);
        register("\\ffformat", 50);
        register("\\ffl", 51);
        register("\\protusertbl", 52);
        register("\\protstart", 53);
        register("\\protend", 54);
        // These kinds run out of order: \mvfmf gets 57 and \mvtof 55, then \mvfml 58 and \mvtol
        // 56, so a kind cannot be inferred from a word's position in this list.
        register("\\mvfmf", 57);
        register("\\mvtof", 55);
        register("\\mvfml", 58);
        register("\\mvtol", 56);
        register("\\bkmkstart", 59);
        register("\\bkmkend", 60);
        register("\\listtable", 61);
        register("\\list", 62);
        register("\\listname", 63);
        register("\\liststylename", 64);
        register("\\listlevel", 65);
        register("\\leveltext", 66);
        register("\\levelnumbers", 67);
        register("\\listoverridetable", 68);
        register("\\listoverride", 69);
        // \listpicture takes 71 before \lfolevel takes 70.
        register("\\listpicture", 71);
        register("\\lfolevel", 70);
        register("\\annotation", 72);
        register("\\atnid", 73);
        register("\\atnauthor", 74);
        register("\\atnref", 75);
        register("\\atndate", 76);
        register("\\atrfstart", 77);
        register("\\atrfend", 78);
        register("\\defchp", 79);
        register("\\footnote", 80);
        register("\\ftnsep", 81);
        register("\\ftnsepc", 82);
        register("\\ftncn", 83);
        register("\\aftnsep", 84);
        register("\\aftnsepc", 85);
        register("\\aftncn", 86);
        register("\\nesttableprops", 87);
        register("\\revtbl", 88);
        register("\\shp", 89);
        register("\\shpgrp", 90);
        register("\\shpinst", 91);
        register("\\sp", 92);
        register("\\sn", 93);
        register("\\sv", 94);
        register("\\hl", 95);
        register("\\hlloc", 96);
        register("\\hlsrc", 97);
        register("\\hlfr", 98);
        register("\\shptxt", 99);
        register("\\shppict", 100);
        register("\\do", 101);
        register("\\dptxbxtext", 102);
        register("\\pict", 103);
        register("\\picprop", 104);
        register("\\background", 105);
        register("\\object", 106);
        register("\\objclass", 107);
        register("\\objdata", 108);
        register("\\result", 109);
        register("\\upr", 110);
        register("\\ud", 111);
        register("\\password", 112);
        register("\\passwordhash", 113);
        register("\\writereservhash", 114);
        register("\\wgrffmtfilter", 115);
        register("\\latentstyles", 116);
        register("\\lsdlockedexcept", 117);
        register("\\pn", 118);
        register("\\pntxtb", 119);
        register("\\pntxta", 120);
        register("\\xmlnstbl", 121);
        register("\\xmlns", 122);
        register("\\xmlopen", 123);
        register("\\xmlclose", 124);
        register("\\factoidname", 125);
        register("\\xmlname", 126);
        register("\\xmlattr", 127);
        register("\\xmlattrname", 128);
        register("\\xmlattrvalue", 129);
        register("\\tc", 130);
        register("\\tcn", 131);
        register("\\xe", 132);
        register("\\txe", 133);
        register("\\rxe", 134);
        register("\\filetbl", 135);
        register("\\file", 136);
        // After \file at 136, the next kind is 138 for \moMathPara; 137 is not registered in this
        // block. The words from here on mix upper and lower case, which the keys keep as written.
        register("\\moMathPara", 138);
        register("\\moMath", 139);
        register("\\maccPr", 140);
        register("\\mbarPr", 141);
        register("\\mborderBoxPr", 142);
        register("\\mhideBot", 143);
        register("\\mhideLeft", 144);
        register("\\mhideRight", 145);
        register("\\mhideTop", 146);
        register("\\mstrikeBLTR", 147);
        register("\\mstrikeH", 148);
        register("\\mstrikeTLBR", 149);
        register("\\mstrikeV", 150);
        // From \mboxPr the kinds jump to 200 through 206, then return to 151 at \mdPr, so the
        // numbers from here interleave two ranges.
        register("\\mboxPr", 200);
        register("\\mdiff", 201);
        register("\\mnoBreak", 202);
        register("\\mopEmu", 203);
        register("\\mbrk", 204);
        register("\\mlit", 205);
        register("\\margSz", 206);
        register("\\mdPr", 151);
        register("\\mbegChr", 152);
        register("\\mendChr", 153);
        register("\\msepChr", 154);
        register("\\mshp", 155);
        register("\\meqArrPr", 156);
        // \mbaseJc takes 161, ahead of \mmaxDist at 157.
        register("\\mbaseJc", 161);
        register("\\mmaxDist", 157);
        register("\\mobjDist", 158);
        register("\\mrSp", 159);
        register("\\mrSpRule", 160);
        register("\\mfPr", 162);
        register("\\mfuncPr", 164);
        register("\\mgroupChrPr", 165);
        register("\\mpos", 166);
        register("\\mvertJc", 167);
        register("\\mlimLowPr", 168);
        register("\\mlimUppPr", 169);
        register("\\mmPr", 170);
        register("\\mplcHide", 171);
        register("\\mcGp", 172);
        register("\\mcGpRule", 173);
        register("\\mcSp", 174);
        register("\\mnaryPr", 175);
        register("\\mlimLoc", 176);
        register("\\msubHide", 177);
        register("\\msupHide", 178);
        register("\\mgrow", 180);
        register("\\mchr", 179);
        // \mphantPr through \mzeroDesc take 217 to 221 and \mzeroWid 222, before \mradPr returns
        // to 181.
        register("\\mphantPr", 217);
        register("\\mshow", 218);
        register("\\mtransp", 219);
        register("\\mzeroAsc", 220);
        register("\\mzeroDesc", 221);
        register("\\mzeroWid", 222);
        register("\\mradPr", 181);
        register("\\mdegHide", 182);
        register("\\msPrePr", 183);
        register("\\msSubPr", 184);
        register("\\msSubSupPr", 185);
        register("\\malnScr", 186);
        register("\\msSupPr", 187);
        register("\\mctrlPr", 188);
        // \mr takes 195 and is registered before \mmcs, \mmc and \mmcPr, which take 193, 194 and
        // 190.
        register("\\mr", 195);
        register("\\mmcs", 193);
        register("\\mmc", 194);
        register("\\mmcPr", 190);
        register("\\mcount", 191);
        register("\\mmcJc", 192);
        register("\\macc", 196);
        register("\\mbar", 197);
        register("\\mborderBox", 198);
        register("\\mbox", 199);
        register("\\md", 207);
        register("\\meqArr", 208);
        register("\\mf", 209);
        // \mtype takes 163 between \mf at 209 and \mfunc at 210.
        register("\\mtype", 163);
        register("\\mfunc", 210);
        register("\\mgroupChr", 211);
        register("\\mlimLow", 212);
        register("\\mlimUpp", 213);
        register("\\mm", 214);
        // \mmr takes 228 between \mm at 214 and \mnary at 215.
        register("\\mmr", 228);
        register("\\mnary", 215);
        register("\\mphant", 216);
        register("\\mrad", 223);
        register("\\msPre", 224);
        register("\\msSub", 225);
        register("\\msSubSup", 226);
        register("\\msSup", 227);
        register("\\moMathParaPr", 229);
        // \margPr takes 189, far below the kinds registered around it.
        register("\\margPr", 189);
        // After \moMathParaPr at 229, the next kind is 231; 230 is not registered here. \svb and
        // \sv are separate whole-string keys.
        register("\\svb", 231);
        register("\\oldcprops", 232);
        register("\\oldsprops", 233);
        register("\\oldpprops", 234);
        register("\\oldtprops", 235);
        // The words from \mailmerge to \mmodsouniquetag take consecutive kinds, 236 to 255.
        register("\\mailmerge", 236);
        register("\\mmconnectstrdata", 237);
        register("\\mmconnectstr", 238);
        register("\\mmquery", 239);
        register("\\mmdatasource", 240);
        register("\\mmheadersource", 241);
        register("\\mmaddfieldname", 242);
        register("\\mmmailsubject", 243);
        register("\\mmodso", 244);
        register("\\mmodsoudl", 245);
        register("\\mmodsoudldata", 246);
        register("\\mmodsotable", 247);
        register("\\mmodsosrc", 248);
        register("\\mmodsofilter", 249);
        register("\\mmodsosort", 250);
        register("\\mmodsofldmpdata", 251);
        register("\\mmodsoname", 252);
        register("\\mmodsomappedname", 253);
        register("\\mmodsorecipdata", 254);
        register("\\mmodsouniquetag", 255);
        register("\\themedata", 256);
        register("\\colorschememapping", 257);
        register("\\datastore", 258);
        register("\\atnparent", 259);
        register("\\atnicn", 260);
        register("\\hsv", 261);
        register("\\objtime", 262);
        register("\\objalias", 263);
        register("\\objsect", 264);
        register("\\pgptbl", 265);
        register("\\pgp", 266);
        // The last two swap order: \pnseclvl takes 268, and \rsidtbl, registered after it, takes
        // 267.
        register("\\pnseclvl", 268);
        register("\\rsidtbl", 267);
    }

}
