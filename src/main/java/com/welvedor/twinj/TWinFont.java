/*
 * Builds and serves 10-row bitmap glyphs for 256 character codes, each glyph taking ten
 * consecutive entries of a char array, one row per entry. The constructor fills m_FontTable
 * through InitCharMatrix, which sets rows by hand, generates block-mosaic cells and derives
 * separated variants of them. It then copies that table into m_DrcsTable with ReLoadDRCS, so the
 * second table starts as a copy of the first with three glyphs forced solid. StoreSixel later
 * rewrites rows of m_DrcsTable six bits at a time, and GetCharMatrix and GetDrcsMatrix copy one
 * glyph out of either table. Translate and IsStdChar are separate per-character checks that read
 * only m_fontType and a fixed 32-entry map.
 */
package com.welvedor.twinj;

public class TWinFont extends GTWinFont {

/**
 * Glyph rows for codes 0-255. Row r of code n is at n*10 + r, and only the low 8 bits of each
 * entry are used. The length of 2561 covers the 2560 rows plus one entry that no getter reads.
 */
private char[] m_FontTable;
/**
 * Same layout as m_FontTable. It starts as a copy of that table, StoreSixel edits it, and
 * ReLoadDRCS resets it.
 */
private char[] m_DrcsTable;
/**
 * Translate only tests whether this is zero or not. It stays at the field default of zero, which
 * leaves the control-code mapping active, until SetFontType stores a nonzero value.
 */
private int  m_fontType;

/**
 * Any nonzero type makes Translate return every character unchanged; zero turns the mapping back
 * on.
 */
public void SetFontType(int type) {
	m_fontType = type;
}

public void GetCharMatrix(char c, char []matrix) {
	System.arraycopy(m_FontTable,(c & 0xff) * 10,matrix,0,10);
}

/**
 * Same copy as GetCharMatrix but from the DRCS table, so it returns the rows as StoreSixel last
 * left them.
 */
public void GetDrcsMatrix(char c, char []matrix) {
	System.arraycopy(m_DrcsTable,(c & 0xff) * 10,matrix,0,10);
}

// Packs an inverted 6-bit sixel into the DRCS table; four sixels fill three bytes.
public void StoreSixel(
 			char DownLoadCount,
			char index,
			char c )
{
	// Inverting as an int and narrowing to char leaves the high ten bits set: c = 0x01 gives
	// 0xFFC0 | 0x3E = 0xFFFE. After the shifts in cases 1 and 2, those high ones become the 0xFC
	// and 0xF0 parts of the masks that keep bits an earlier sixel wrote into index.
	char wDrcs = (char)~(c & 0x3F);
	// The count modulo 4 picks where the six bits land. Case 0 writes bits 7-2 of index. Case 1
	// writes bits 1-0 of index and 7-4 of index+1. Case 2 writes bits 3-0 of index and 7-6 of
	// index+1. Case 3 writes bits 5-0 of index. Four sixels therefore pack into three bytes n,
	// n+1, n+2 only if index is n for cases 0 and 1, n+1 for case 2 and n+2 for case 3. index is
	// never masked, so index+1 must stay below 2561.
	switch( DownLoadCount % 4 ) {
		case 0:
		    // Setting bits 7-2 and then ANDing with the shifted mask writes the inverted sixel
		    // into them. The mask's low two bits are zero, so bits 1-0 are cleared as well.
		    // Example: c = 0x01 inverts to 0x3E, and the byte becomes 0xF8.
		    m_DrcsTable[index] |= 0xFC;
		    m_DrcsTable[index] &= wDrcs << 2;
			break;
		case 1:
			// The shift drops the top bits, leaving 0xFC00 | inv<<4. Shifting that right by 8
			// gives 0xFC | the two top inverted bits, and the low byte holds the four low inverted
			// bits in bits 7-4. Example: c = 0x3F gives inv 0 and wDrcs 0xFC00, so index keeps
			// bits 7-2 and has bits 1-0 cleared.
			wDrcs <<= 4;
			m_DrcsTable[index] |= 0x03;
			m_DrcsTable[index] &= wDrcs >> 8;
			// For counts 13 and above (13, 17, ...) the write into index+1 is skipped, and the
			// four low bits of this sixel go nowhere. Counts 1, 5 and 9 still write it.
			if( DownLoadCount < 13 ) {
			    // The OR followed by the AND sets bits 7-4 to the inverted low four bits and
			    // clears bits 3-0, whatever the byte held before.
			    m_DrcsTable[index+1] |= 0xF0;
			    m_DrcsTable[index+1] &= wDrcs;
			}
			break;
		case 2:
			// The shifted char is 0xF000 | inv<<6. Shifting right by 8 gives 0xF0 | inv>>2, which
			// keeps bits 7-4 of index and puts the four top inverted bits in bits 3-0. The low
			// byte carries the two bottom inverted bits in bits 7-6.
			wDrcs <<= 6;
			m_DrcsTable[index] |= 0x0F;
			m_DrcsTable[index] &= wDrcs >> 8;
			// Same guard as case 1: counts 14, 18 and so on skip index+1, while counts 2, 6 and 10
			// write it.
			if( DownLoadCount < 13 ) {
			    // Bits 7-6 take the two inverted low bits, and bits 5-0 of this byte are cleared.
			    m_DrcsTable[index+1] |= 0xC0;
			    m_DrcsTable[index+1] &= wDrcs;
			}
			break;
		case 3:
		    // The mask is 0xFFC0 | inv, so bits 7-6 survive and bits 5-0 become the inverted
		    // sixel. Example: c = 0x00 puts 0x3F in those bits.
		    m_DrcsTable[index] |= 0x3F;
		    m_DrcsTable[index] &= wDrcs;
			break;
	}
}

/**
 * Order matters here. ReLoadDRCS copies m_FontTable, so it must follow InitCharMatrix; called
 * first, it would copy an all-zero table. Entries from 1280 up depend on this fresh zeroed
 * allocation, because InitCharMatrix does not clear them and only ORs mosaic bits into them.
 */
public TWinFont() {
	m_FontTable = new char[2561];
	m_DrcsTable = new char[2561];
	InitCharMatrix();
	ReLoadDRCS();
}

/**
 * Discards every StoreSixel change by copying the whole font table. It then makes codes 30 (offset
 * 300), 128 (1280) and 255 (2550) solid, with all ten rows 0xFF, whatever the font table holds
 * there.
 */
public void ReLoadDRCS() {
	System.arraycopy(m_FontTable, 0, m_DrcsTable, 0, 2561);
	for (int i = 0; i < 10; i++) {
		m_DrcsTable[300 + i] = (char) 255;
		m_DrcsTable[1280 + i] = (char) 255;
		m_DrcsTable[2550 + i] = (char) 255;
	}
}

/**
 * Splits a cell into three bands, rows 0-2, 3-6 and 7-9, each with a high-nibble and a low-nibble
 * half. The six low bits of i map onto those halves in order, from bit 0 (high nibble of rows 0-2)
 * to bit 5 (low nibble of rows 7-9). The cell is at offset + i*10, and bits are only ORed in, so
 * it must start empty. Example: i = 5 (bits 0 and 2) makes rows 0-6 equal 0xF0 and leaves rows 7-9
 * at zero.
 */
public void CreateGraphicChar(int offset, int i) { 
  int ofst = offset + i * 10;
  if ((i & 0x01) != 0) {
    m_FontTable[ofst + 0] |= (char) 0xF0;
    m_FontTable[ofst + 1] |= (char) 0xF0;
    m_FontTable[ofst + 2] |= (char) 0xF0;
  }
  if ((i & 0x02) != 0) {
    m_FontTable[ofst + 0] |= (char) 0x0F;
    m_FontTable[ofst + 1] |= (char) 0x0F;
    m_FontTable[ofst + 2] |= (char) 0x0F;
  }  
  if ((i & 0x04) != 0) {
    m_FontTable[ofst + 3] |= (char) 0xF0;
    m_FontTable[ofst + 4] |= (char) 0xF0;
    m_FontTable[ofst + 5] |= (char) 0xF0;
    m_FontTable[ofst + 6] |= (char) 0xF0;
  }
  if ((i & 0x08) != 0) {
    m_FontTable[ofst + 3] |= (char) 0x0F;
    m_FontTable[ofst + 4] |= (char) 0x0F;
    m_FontTable[ofst + 5] |= (char) 0x0F;
    m_FontTable[ofst + 6] |= (char) 0x0F;
  }
  if ((i & 0x10) != 0) {
    m_FontTable[ofst + 7] |= (char) 0xF0;
    m_FontTable[ofst + 8] |= (char) 0xF0;
    m_FontTable[ofst + 9] |= (char) 0xF0;
  }
  if ((i & 0x20) != 0) {
    m_FontTable[ofst + 7] |= (char) 0x0F;
    m_FontTable[ofst + 8] |= (char) 0x0F;
    m_FontTable[ofst + 9] |= (char) 0x0F;
  }  
}

/**
 * Only entries 0-1279 (codes 0-127) are cleared, so glyph rows left unassigned below stay zero.
 * The mosaic area from 1280 up is built by OR and relies on the zeroed allocation from the
 * constructor.
 */
public void InitCharMatrix() { 
  int i,k;

  for (k = 0; k < 1280; k++) {
    m_FontTable[k] = 0;
  }

  // Each group sets the rows of one code at code*10 + row. For example, entries 11-17 are rows 1-7
  // of code 1, and rows 0, 8 and 9 of that code stay zero.
  m_FontTable[11] = 0x18;
  m_FontTable[12] = 0x24;
  m_FontTable[13] = 0x20;
  m_FontTable[14] = 0x38;
  m_FontTable[15] = 0x20;
  m_FontTable[16] = 0x24;
  m_FontTable[17] = 0x7C;

  m_FontTable[22] = 0x10;
  m_FontTable[23] = 0x20;
  m_FontTable[24] = 0x7F;
  m_FontTable[25] = 0x20;
  m_FontTable[26] = 0x10;

  m_FontTable[32] = 0x08;
  m_FontTable[33] = 0x04;
  m_FontTable[34] = 0xFE;
  m_FontTable[35] = 0x04;
  m_FontTable[36] = 0x08;

  m_FontTable[40] = 0x10;
  m_FontTable[41] = 0x10;
  m_FontTable[42] = 0x10;
  m_FontTable[43] = 0x10;
  m_FontTable[44] = 0x10;
  m_FontTable[45] = 0x10;
  m_FontTable[46] = 0x54;
  m_FontTable[47] = 0x38;
  m_FontTable[48] = 0x10;

  m_FontTable[51] = 0x18;
  m_FontTable[52] = 0x24;
  m_FontTable[53] = 0x24;
  m_FontTable[54] = 0x18;

  m_FontTable[61] = 0x20;
  m_FontTable[62] = 0x10;
  m_FontTable[63] = 0x44;
  m_FontTable[64] = 0x44;
  m_FontTable[65] = 0x44;
  m_FontTable[66] = 0x4C;
  m_FontTable[67] = 0x34;

  m_FontTable[71] = 0x10;
  m_FontTable[72] = 0x28;
  m_FontTable[74] = 0x44;
  m_FontTable[75] = 0x44;
  m_FontTable[76] = 0x4C;
  m_FontTable[77] = 0x34;

  m_FontTable[81] = 0x10;
  m_FontTable[82] = 0x28;
  m_FontTable[84] = 0x30;
  m_FontTable[85] = 0x10;
  m_FontTable[86] = 0x10;
  m_FontTable[87] = 0x38;

  m_FontTable[91] = 0x28;
  m_FontTable[93] = 0x30;
  m_FontTable[94] = 0x10;
  m_FontTable[95] = 0x10;
  m_FontTable[96] = 0x10;
  m_FontTable[97] = 0x38;

  m_FontTable[101] = 0x38;
  m_FontTable[102] = 0x44;
  m_FontTable[103] = 0x40;
  m_FontTable[104] = 0x40;
  m_FontTable[105] = 0x40;
  m_FontTable[106] = 0x44;
  m_FontTable[107] = 0x38;
  m_FontTable[108] = 0x10;
  m_FontTable[109] = 0x20;

  m_FontTable[111] = 0x3C;
  m_FontTable[112] = 0x50;
  m_FontTable[113] = 0x50;
  m_FontTable[114] = 0x58;
  m_FontTable[115] = 0x50;
  m_FontTable[116] = 0x50;
  m_FontTable[117] = 0x3C;

  m_FontTable[123] = 0x38;
  m_FontTable[124] = 0x54;
  m_FontTable[125] = 0x58;
  m_FontTable[126] = 0x50;
  m_FontTable[127] = 0x3C;

  m_FontTable[131] = 0x20;
  m_FontTable[132] = 0x10;
  m_FontTable[133] = 0x34;
  m_FontTable[134] = 0x4C;
  m_FontTable[135] = 0x44;
  m_FontTable[136] = 0x4C;
  m_FontTable[137] = 0x34;

  m_FontTable[141] = 0x28;
  m_FontTable[143] = 0x34;
  m_FontTable[144] = 0x4C;
  m_FontTable[145] = 0x44;
  m_FontTable[146] = 0x4C;
  m_FontTable[147] = 0x34;

  m_FontTable[151] = 0x10;
  m_FontTable[152] = 0x28;
  m_FontTable[153] = 0x34;
  m_FontTable[154] = 0x4C;
  m_FontTable[155] = 0x44;
  m_FontTable[156] = 0x4C;
  m_FontTable[157] = 0x34;

  m_FontTable[161] = 0x20;
  m_FontTable[162] = 0x10;
  m_FontTable[163] = 0x38;
  m_FontTable[164] = 0x44;
  m_FontTable[165] = 0x7C;
  m_FontTable[166] = 0x40;
  m_FontTable[167] = 0x38;

  m_FontTable[171] = 0x08;
  m_FontTable[172] = 0x10;
  m_FontTable[173] = 0x38;
  m_FontTable[174] = 0x44;
  m_FontTable[175] = 0x7C;
  m_FontTable[176] = 0x40;
  m_FontTable[177] = 0x38;

  m_FontTable[181] = 0x10;
  m_FontTable[182] = 0x28;
  m_FontTable[183] = 0x38;
  m_FontTable[184] = 0x44;
  m_FontTable[185] = 0x7C;
  m_FontTable[186] = 0x40;
  m_FontTable[187] = 0x38;

  m_FontTable[193] = 0x38;
  m_FontTable[194] = 0x40;
  m_FontTable[195] = 0x40;
  m_FontTable[196] = 0x40;
  m_FontTable[197] = 0x38;
  m_FontTable[198] = 0x10;
  m_FontTable[199] = 0x20;

  m_FontTable[200] = 0x08;
  m_FontTable[201] = 0x10;
  m_FontTable[202] = 0x7C;
  m_FontTable[203] = 0x40;
  m_FontTable[204] = 0x78;
  m_FontTable[205] = 0x40;
  m_FontTable[206] = 0x40;
  m_FontTable[207] = 0x7C;

  m_FontTable[210] = 0x40;
  m_FontTable[211] = 0x10;
  m_FontTable[212] = 0x7C;
  m_FontTable[213] = 0x40;
  m_FontTable[214] = 0x78;
  m_FontTable[215] = 0x40;
  m_FontTable[216] = 0x40;
  m_FontTable[217] = 0x7C;

  m_FontTable[220] = 0x08;
  m_FontTable[221] = 0x10;
  m_FontTable[222] = 0x10;
  m_FontTable[223] = 0x10;
  m_FontTable[224] = 0x20;
  m_FontTable[225] = 0x10;
  m_FontTable[226] = 0x10;
  m_FontTable[227] = 0x10;
  m_FontTable[228] = 0x08;

  m_FontTable[230] = 0x10;
  m_FontTable[231] = 0x08;
  m_FontTable[232] = 0x08;
  m_FontTable[233] = 0x08;
  m_FontTable[234] = 0x04;
  m_FontTable[235] = 0x08;
  m_FontTable[236] = 0x08;
  m_FontTable[237] = 0x08;
  m_FontTable[238] = 0x10;

  m_FontTable[241] = 0x24;
  m_FontTable[242] = 0x58;

  m_FontTable[251] = 0x38;
  m_FontTable[252] = 0x44;
  m_FontTable[253] = 0x4C;
  m_FontTable[254] = 0x54;
  m_FontTable[255] = 0x64;
  m_FontTable[256] = 0x44;
  m_FontTable[257] = 0x38;

  m_FontTable[262] = 0x10;

  m_FontTable[264] = 0x10;
  m_FontTable[265] = 0x08;
  m_FontTable[266] = 0x04;
  m_FontTable[267] = 0x44;
  m_FontTable[268] = 0x38;

  m_FontTable[271] = 0x10;
  m_FontTable[272] = 0x28;
  m_FontTable[273] = 0x38;
  m_FontTable[274] = 0x44;
  m_FontTable[275] = 0x44;
  m_FontTable[276] = 0x44;
  m_FontTable[277] = 0x38;

  m_FontTable[281] = 0x28;
  m_FontTable[283] = 0x38;
  m_FontTable[284] = 0x44;
  m_FontTable[285] = 0x44;
  m_FontTable[286] = 0x44;
  m_FontTable[287] = 0x38;

  m_FontTable[291] = 0x28;
  m_FontTable[293] = 0x38;
  m_FontTable[294] = 0x44;
  m_FontTable[295] = 0x7C;
  m_FontTable[296] = 0x40;
  m_FontTable[297] = 0x38;

  m_FontTable[319] = 0xFF;

  m_FontTable[331] = 0x10;
  m_FontTable[332] = 0x10;
  m_FontTable[333] = 0x10;
  m_FontTable[334] = 0x10;
  m_FontTable[335] = 0x10;

  m_FontTable[337] = 0x10;

  m_FontTable[341] = 0x28;
  m_FontTable[342] = 0x28;
  m_FontTable[343] = 0x28;

  m_FontTable[351] = 0x28;
  m_FontTable[352] = 0x28;
  m_FontTable[353] = 0x7C;
  m_FontTable[354] = 0x28;
  m_FontTable[355] = 0x7C;
  m_FontTable[356] = 0x28;
  m_FontTable[357] = 0x28;

  m_FontTable[361] = 0x10;
  m_FontTable[362] = 0x3C;
  m_FontTable[363] = 0x50;
  m_FontTable[364] = 0x38;
  m_FontTable[365] = 0x14;
  m_FontTable[366] = 0x54;
  m_FontTable[367] = 0x38;
  m_FontTable[368] = 0x10;

  m_FontTable[371] = 0x60;
  m_FontTable[372] = 0x64;
  m_FontTable[373] = 0x08;
  m_FontTable[374] = 0x10;
  m_FontTable[375] = 0x20;
  m_FontTable[376] = 0x4C;
  m_FontTable[377] = 0x0C;

  m_FontTable[381] = 0x20;
  m_FontTable[382] = 0x50;
  m_FontTable[383] = 0x50;
  m_FontTable[384] = 0x20;
  m_FontTable[385] = 0x54;
  m_FontTable[386] = 0x48;
  m_FontTable[387] = 0x34;

  m_FontTable[391] = 0x10;
  m_FontTable[392] = 0x10;
  m_FontTable[393] = 0x20;

  m_FontTable[401] = 0x04;
  m_FontTable[402] = 0x08;
  m_FontTable[403] = 0x10;
  m_FontTable[404] = 0x10;
  m_FontTable[405] = 0x10;
  m_FontTable[406] = 0x08;
  m_FontTable[407] = 0x04;

  m_FontTable[411] = 0x40;
  m_FontTable[412] = 0x20;
  m_FontTable[413] = 0x10;
  m_FontTable[414] = 0x10;
  m_FontTable[415] = 0x10;
  m_FontTable[416] = 0x20;
  m_FontTable[417] = 0x40;

  m_FontTable[421] = 0x10;
  m_FontTable[422] = 0x54;
  m_FontTable[423] = 0x38;
  m_FontTable[424] = 0x10;
  m_FontTable[425] = 0x38;
  m_FontTable[426] = 0x54;
  m_FontTable[427] = 0x10;

  m_FontTable[432] = 0x10;
  m_FontTable[433] = 0x10;
  m_FontTable[434] = 0x7C;
  m_FontTable[435] = 0x10;
  m_FontTable[436] = 0x10;

  m_FontTable[446] = 0x10;
  m_FontTable[447] = 0x10;
  m_FontTable[448] = 0x20;

  m_FontTable[456] = 0x7C;

  m_FontTable[467] = 0x10;

  m_FontTable[470] = 0x01;
  m_FontTable[471] = 0x02;
  m_FontTable[472] = 0x02;
  m_FontTable[473] = 0x04;
  m_FontTable[474] = 0x08;
  m_FontTable[475] = 0x10;
  m_FontTable[476] = 0x20;
  m_FontTable[477] = 0x20;
  m_FontTable[478] = 0x40;
  m_FontTable[479] = (char)0x80;

  m_FontTable[481] = 0x10;
  m_FontTable[482] = 0x28;
  m_FontTable[483] = 0x44;
  m_FontTable[484] = 0x44;
  m_FontTable[485] = 0x44;
  m_FontTable[486] = 0x28;
  m_FontTable[487] = 0x10;

  m_FontTable[491] = 0x10;
  m_FontTable[492] = 0x30;
  m_FontTable[493] = 0x10;
  m_FontTable[494] = 0x10;
  m_FontTable[495] = 0x10;
  m_FontTable[496] = 0x10;
  m_FontTable[497] = 0x10;

  m_FontTable[501] = 0x38;
  m_FontTable[502] = 0x44;
  m_FontTable[503] = 0x04;
  m_FontTable[504] = 0x18;
  m_FontTable[505] = 0x20;
  m_FontTable[506] = 0x40;
  m_FontTable[507] = 0x7C;

  m_FontTable[511] = 0x7C;
  m_FontTable[512] = 0x04;
  m_FontTable[513] = 0x08;
  m_FontTable[514] = 0x18;
  m_FontTable[515] = 0x04;
  m_FontTable[516] = 0x44;
  m_FontTable[517] = 0x38;
  m_FontTable[521] = 0x08;
  m_FontTable[522] = 0x18;
  m_FontTable[523] = 0x28;
  m_FontTable[524] = 0x48;
  m_FontTable[525] = 0x7C;
  m_FontTable[526] = 0x08;
  m_FontTable[527] = 0x08;

  m_FontTable[531] = 0x7C;
  m_FontTable[532] = 0x40;
  m_FontTable[533] = 0x78;
  m_FontTable[534] = 0x04;
  m_FontTable[535] = 0x04;
  m_FontTable[536] = 0x44;
  m_FontTable[537] = 0x38;

  m_FontTable[541] = 0x18;
  m_FontTable[542] = 0x20;
  m_FontTable[543] = 0x40;
  m_FontTable[544] = 0x78;
  m_FontTable[545] = 0x44;
  m_FontTable[546] = 0x44;
  m_FontTable[547] = 0x38;

  m_FontTable[551] = 0x7C;
  m_FontTable[552] = 0x04;
  m_FontTable[553] = 0x08;
  m_FontTable[554] = 0x10;
  m_FontTable[555] = 0x20;
  m_FontTable[556] = 0x20;
  m_FontTable[557] = 0x20;

  m_FontTable[561] = 0x38;
  m_FontTable[562] = 0x44;
  m_FontTable[563] = 0x44;
  m_FontTable[564] = 0x38;
  m_FontTable[565] = 0x44;
  m_FontTable[566] = 0x44;
  m_FontTable[567] = 0x38;

  m_FontTable[571] = 0x38;
  m_FontTable[572] = 0x44;
  m_FontTable[573] = 0x44;
  m_FontTable[574] = 0x3C;
  m_FontTable[575] = 0x04;
  m_FontTable[576] = 0x04;
  m_FontTable[577] = 0x38;

  m_FontTable[583] = 0x20;

  m_FontTable[588] = 0x20;

  m_FontTable[594] = 0x10;

  m_FontTable[596] = 0x10;
  m_FontTable[597] = 0x10;
  m_FontTable[598] = 0x20;

  m_FontTable[601] = 0x04;
  m_FontTable[602] = 0x08;
  m_FontTable[603] = 0x10;
  m_FontTable[604] = 0x20;
  m_FontTable[605] = 0x10;
  m_FontTable[606] = 0x08;
  m_FontTable[607] = 0x04;

  m_FontTable[613] = 0x7C;

  m_FontTable[615] = 0x7C;

  m_FontTable[621] = 0x40;
  m_FontTable[622] = 0x20;
  m_FontTable[623] = 0x10;
  m_FontTable[624] = 0x08;
  m_FontTable[625] = 0x10;
  m_FontTable[626] = 0x20;
  m_FontTable[627] = 0x40;

  m_FontTable[631] = 0x38;
  m_FontTable[632] = 0x44;
  m_FontTable[633] = 0x04;
  m_FontTable[634] = 0x08;
  m_FontTable[635] = 0x10;

  m_FontTable[637] = 0x10;

  m_FontTable[641] = 0x38;
  m_FontTable[642] = 0x44;
  m_FontTable[643] = 0x5C;
  m_FontTable[644] = 0x54;
  m_FontTable[645] = 0x5C;
  m_FontTable[646] = 0x40;
  m_FontTable[647] = 0x38;

  m_FontTable[651] = 0x38;
  m_FontTable[652] = 0x44;
  m_FontTable[653] = 0x44;
  m_FontTable[654] = 0x7C;
  m_FontTable[655] = 0x44;
  m_FontTable[656] = 0x44;
  m_FontTable[657] = 0x44;

  m_FontTable[661] = 0x78;
  m_FontTable[662] = 0x44;
  m_FontTable[663] = 0x44;
  m_FontTable[664] = 0x78;
  m_FontTable[665] = 0x44;
  m_FontTable[666] = 0x44;
  m_FontTable[667] = 0x78;

  m_FontTable[671] = 0x38;
  m_FontTable[672] = 0x44;
  m_FontTable[673] = 0x40;
  m_FontTable[674] = 0x40;
  m_FontTable[675] = 0x40;
  m_FontTable[676] = 0x44;
  m_FontTable[677] = 0x38;

  m_FontTable[681] = 0x78;
  m_FontTable[682] = 0x44;
  m_FontTable[683] = 0x44;
  m_FontTable[684] = 0x44;
  m_FontTable[685] = 0x44;
  m_FontTable[686] = 0x44;
  m_FontTable[687] = 0x78;

  m_FontTable[691] = 0x7C;
  m_FontTable[692] = 0x40;
  m_FontTable[693] = 0x40;
  m_FontTable[694] = 0x70;
  m_FontTable[695] = 0x40;
  m_FontTable[696] = 0x40;
  m_FontTable[697] = 0x7C;

  m_FontTable[701] = 0x7C;
  m_FontTable[702] = 0x40;
  m_FontTable[703] = 0x40;
  m_FontTable[704] = 0x70;
  m_FontTable[705] = 0x40;
  m_FontTable[706] = 0x40;
  m_FontTable[707] = 0x40;

  m_FontTable[711] = 0x38;
  m_FontTable[712] = 0x44;
  m_FontTable[713] = 0x40;
  m_FontTable[714] = 0x40;
  m_FontTable[715] = 0x4C;
  m_FontTable[716] = 0x44;
  m_FontTable[717] = 0x3C;

  m_FontTable[721] = 0x44;
  m_FontTable[722] = 0x44;
  m_FontTable[723] = 0x44;
  m_FontTable[724] = 0x7C;
  m_FontTable[725] = 0x44;
  m_FontTable[726] = 0x44;
  m_FontTable[727] = 0x44;

  m_FontTable[731] = 0x38;
  m_FontTable[732] = 0x10;
  m_FontTable[733] = 0x10;
  m_FontTable[734] = 0x10;
  m_FontTable[735] = 0x10;
  m_FontTable[736] = 0x10;
  m_FontTable[737] = 0x38;

  m_FontTable[741] = 0x1C;
  m_FontTable[742] = 0x08;
  m_FontTable[743] = 0x08;
  m_FontTable[744] = 0x08;
  m_FontTable[745] = 0x08;
  m_FontTable[746] = 0x48;
  m_FontTable[747] = 0x30;

  m_FontTable[751] = 0x44;
  m_FontTable[752] = 0x48;
  m_FontTable[753] = 0x50;
  m_FontTable[754] = 0x60;
  m_FontTable[755] = 0x50;
  m_FontTable[756] = 0x48;
  m_FontTable[757] = 0x44;

  m_FontTable[761] = 0x40;
  m_FontTable[762] = 0x40;
  m_FontTable[763] = 0x40;
  m_FontTable[764] = 0x40;
  m_FontTable[765] = 0x40;
  m_FontTable[766] = 0x40;
  m_FontTable[767] = 0x7C;

  m_FontTable[771] = 0x44;
  m_FontTable[772] = 0x6C;
  m_FontTable[773] = 0x54;
  m_FontTable[774] = 0x44;
  m_FontTable[775] = 0x44;
  m_FontTable[776] = 0x44;
  m_FontTable[777] = 0x44;

  m_FontTable[781] = 0x44;
  m_FontTable[782] = 0x44;
  m_FontTable[783] = 0x64;
  m_FontTable[784] = 0x54;
  m_FontTable[785] = 0x4C;
  m_FontTable[786] = 0x44;
  m_FontTable[787] = 0x44;

  m_FontTable[791] = 0x38;
  m_FontTable[792] = 0x44;
  m_FontTable[793] = 0x44;
  m_FontTable[794] = 0x44;
  m_FontTable[795] = 0x44;
  m_FontTable[796] = 0x44;
  m_FontTable[797] = 0x38;

  m_FontTable[801] = 0x78;
  m_FontTable[802] = 0x44;
  m_FontTable[803] = 0x44;
  m_FontTable[804] = 0x78;
  m_FontTable[805] = 0x40;
  m_FontTable[806] = 0x40;
  m_FontTable[807] = 0x40;

  m_FontTable[811] = 0x38;
  m_FontTable[812] = 0x44;
  m_FontTable[813] = 0x44;
  m_FontTable[814] = 0x44;
  m_FontTable[815] = 0x54;
  m_FontTable[816] = 0x48;
  m_FontTable[817] = 0x34;

  m_FontTable[821] = 0x78;
  m_FontTable[822] = 0x44;
  m_FontTable[823] = 0x44;
  m_FontTable[824] = 0x78;
  m_FontTable[825] = 0x50;
  m_FontTable[826] = 0x48;
  m_FontTable[827] = 0x44;

  m_FontTable[831] = 0x38;
  m_FontTable[832] = 0x44;
  m_FontTable[833] = 0x40;
  m_FontTable[834] = 0x38;
  m_FontTable[835] = 0x04;
  m_FontTable[836] = 0x44;
  m_FontTable[837] = 0x38;

  m_FontTable[841] = 0x7C;
  m_FontTable[842] = 0x10;
  m_FontTable[843] = 0x10;
  m_FontTable[844] = 0x10;
  m_FontTable[845] = 0x10;
  m_FontTable[846] = 0x10;
  m_FontTable[847] = 0x10;

  m_FontTable[851] = 0x44;
  m_FontTable[852] = 0x44;
  m_FontTable[853] = 0x44;
  m_FontTable[854] = 0x44;
  m_FontTable[855] = 0x44;
  m_FontTable[856] = 0x44;
  m_FontTable[857] = 0x38;

  m_FontTable[861] = 0x44;
  m_FontTable[862] = 0x44;
  m_FontTable[863] = 0x44;
  m_FontTable[864] = 0x28;
  m_FontTable[865] = 0x28;
  m_FontTable[866] = 0x10;
  m_FontTable[867] = 0x10;

  m_FontTable[871] = 0x44;
  m_FontTable[872] = 0x44;
  m_FontTable[873] = 0x44;
  m_FontTable[874] = 0x54;
  m_FontTable[875] = 0x54;
  m_FontTable[876] = 0x54;
  m_FontTable[877] = 0x28;

  m_FontTable[881] = 0x44;
  m_FontTable[882] = 0x44;
  m_FontTable[883] = 0x28;
  m_FontTable[884] = 0x10;
  m_FontTable[885] = 0x28;
  m_FontTable[886] = 0x44;
  m_FontTable[887] = 0x44;

  m_FontTable[891] = 0x44;
  m_FontTable[892] = 0x44;
  m_FontTable[893] = 0x44;
  m_FontTable[894] = 0x28;
  m_FontTable[895] = 0x10;
  m_FontTable[896] = 0x10;
  m_FontTable[897] = 0x10;

  m_FontTable[901] = 0x7C;
  m_FontTable[902] = 0x04;
  m_FontTable[903] = 0x08;
  m_FontTable[904] = 0x10;
  m_FontTable[905] = 0x20;
  m_FontTable[906] = 0x40;
  m_FontTable[907] = 0x7C;

  m_FontTable[911] = 0x1C;
  m_FontTable[912] = 0x10;
  m_FontTable[913] = 0x10;
  m_FontTable[914] = 0x10;
  m_FontTable[915] = 0x10;
  m_FontTable[916] = 0x10;
  m_FontTable[917] = 0x1C;

  m_FontTable[920] = (char)0x80;
  m_FontTable[921] = 0x40;
  m_FontTable[922] = 0x40;
  m_FontTable[923] = 0x20;
  m_FontTable[924] = 0x10;
  m_FontTable[925] = 0x08;
  m_FontTable[926] = 0x04;
  m_FontTable[927] = 0x04;
  m_FontTable[928] = 0x02;
  m_FontTable[929] = 0x01;

  m_FontTable[931] = 0x38;
  m_FontTable[932] = 0x08;
  m_FontTable[933] = 0x08;
  m_FontTable[934] = 0x08;
  m_FontTable[935] = 0x08;
  m_FontTable[936] = 0x08;
  m_FontTable[937] = 0x38;

  m_FontTable[941] = 0x10;
  m_FontTable[942] = 0x38;
  m_FontTable[943] = 0x54;
  m_FontTable[944] = 0x10;
  m_FontTable[945] = 0x10;
  m_FontTable[946] = 0x10;
  m_FontTable[947] = 0x10;
  m_FontTable[948] = 0x10;
  m_FontTable[949] = 0x10;

  m_FontTable[959] = (char)0xFF;

  m_FontTable[964] = (char)0xFF;

  m_FontTable[973] = 0x34;
  m_FontTable[974] = 0x4C;
  m_FontTable[975] = 0x44;
  m_FontTable[976] = 0x4C;
  m_FontTable[977] = 0x34;

  m_FontTable[981] = 0x40;
  m_FontTable[982] = 0x40;
  m_FontTable[983] = 0x78;
  m_FontTable[984] = 0x44;
  m_FontTable[985] = 0x44;
  m_FontTable[986] = 0x44;
  m_FontTable[987] = 0x78;

  m_FontTable[993] = 0x38;
  m_FontTable[994] = 0x40;
  m_FontTable[995] = 0x40;
  m_FontTable[996] = 0x40;
  m_FontTable[997] = 0x38;

  m_FontTable[1001] = 0x04;
  m_FontTable[1002] = 0x04;
  m_FontTable[1003] = 0x3C;
  m_FontTable[1004] = 0x44;
  m_FontTable[1005] = 0x44;
  m_FontTable[1006] = 0x44;
  m_FontTable[1007] = 0x3C;

  m_FontTable[1013] = 0x38;
  m_FontTable[1014] = 0x44;
  m_FontTable[1015] = 0x7C;
  m_FontTable[1016] = 0x40;
  m_FontTable[1017] = 0x38;

  m_FontTable[1021] = 0x18;
  m_FontTable[1022] = 0x24;
  m_FontTable[1023] = 0x20;
  m_FontTable[1024] = 0x70;
  m_FontTable[1025] = 0x20;
  m_FontTable[1026] = 0x20;
  m_FontTable[1027] = 0x20;

  m_FontTable[1033] = 0x3C;
  m_FontTable[1034] = 0x44;
  m_FontTable[1035] = 0x44;
  m_FontTable[1036] = 0x3C;
  m_FontTable[1037] = 0x04;
  m_FontTable[1038] = 0x24;
  m_FontTable[1039] = 0x18;

  m_FontTable[1041] = 0x40;
  m_FontTable[1042] = 0x40;
  m_FontTable[1043] = 0x58;
  m_FontTable[1044] = 0x64;
  m_FontTable[1045] = 0x44;
  m_FontTable[1046] = 0x44;
  m_FontTable[1047] = 0x44;

  m_FontTable[1051] = 0x10;
  m_FontTable[1053] = 0x30;
  m_FontTable[1054] = 0x10;
  m_FontTable[1055] = 0x10;
  m_FontTable[1056] = 0x10;
  m_FontTable[1057] = 0x38;

  m_FontTable[1061] = 0x08;
  m_FontTable[1063] = 0x18;
  m_FontTable[1064] = 0x08;
  m_FontTable[1065] = 0x08;
  m_FontTable[1066] = 0x08;
  m_FontTable[1067] = 0x08;
  m_FontTable[1068] = 0x48;
  m_FontTable[1069] = 0x30;

  m_FontTable[1071] = 0x40;
  m_FontTable[1072] = 0x40;
  m_FontTable[1073] = 0x48;
  m_FontTable[1074] = 0x50;
  m_FontTable[1075] = 0x60;
  m_FontTable[1076] = 0x50;
  m_FontTable[1077] = 0x48;

  m_FontTable[1081] = 0x30;
  m_FontTable[1082] = 0x10;
  m_FontTable[1083] = 0x10;
  m_FontTable[1084] = 0x10;
  m_FontTable[1085] = 0x10;
  m_FontTable[1086] = 0x10;
  m_FontTable[1087] = 0x38;

  m_FontTable[1093] = 0x68;
  m_FontTable[1094] = 0x54;
  m_FontTable[1095] = 0x54;
  m_FontTable[1096] = 0x54;
  m_FontTable[1097] = 0x54;

  m_FontTable[1103] = 0x58;
  m_FontTable[1104] = 0x64;
  m_FontTable[1105] = 0x44;
  m_FontTable[1106] = 0x44;
  m_FontTable[1107] = 0x44;

  m_FontTable[1113] = 0x38;
  m_FontTable[1114] = 0x44;
  m_FontTable[1115] = 0x44;
  m_FontTable[1116] = 0x44;
  m_FontTable[1117] = 0x38;

  m_FontTable[1123] = 0x78;
  m_FontTable[1124] = 0x44;
  m_FontTable[1125] = 0x44;
  m_FontTable[1126] = 0x44;
  m_FontTable[1127] = 0x78;
  m_FontTable[1128] = 0x40;
  m_FontTable[1129] = 0x40;

  m_FontTable[1133] = 0x3C;
  m_FontTable[1134] = 0x44;
  m_FontTable[1135] = 0x44;
  m_FontTable[1136] = 0x44;
  m_FontTable[1137] = 0x3C;
  m_FontTable[1138] = 0x04;
  m_FontTable[1139] = 0x04;

  m_FontTable[1143] = 0x58;
  m_FontTable[1144] = 0x64;
  m_FontTable[1145] = 0x40;
  m_FontTable[1146] = 0x40;
  m_FontTable[1147] = 0x40;

  m_FontTable[1153] = 0x38;
  m_FontTable[1154] = 0x40;
  m_FontTable[1155] = 0x38;
  m_FontTable[1156] = 0x04;
  m_FontTable[1157] = 0x78;

  m_FontTable[1161] = 0x20;
  m_FontTable[1162] = 0x20;
  m_FontTable[1163] = 0x38;
  m_FontTable[1164] = 0x20;
  m_FontTable[1165] = 0x20;
  m_FontTable[1166] = 0x20;
  m_FontTable[1167] = 0x18;

  m_FontTable[1173] = 0x44;
  m_FontTable[1174] = 0x44;
  m_FontTable[1175] = 0x44;
  m_FontTable[1176] = 0x4C;
  m_FontTable[1177] = 0x34;

  m_FontTable[1183] = 0x44;
  m_FontTable[1184] = 0x44;
  m_FontTable[1185] = 0x28;
  m_FontTable[1186] = 0x28;
  m_FontTable[1187] = 0x10;

  m_FontTable[1193] = 0x44;
  m_FontTable[1194] = 0x44;
  m_FontTable[1195] = 0x54;
  m_FontTable[1196] = 0x54;
  m_FontTable[1197] = 0x28;

  m_FontTable[1203] = 0x44;
  m_FontTable[1204] = 0x28;
  m_FontTable[1205] = 0x10;
  m_FontTable[1206] = 0x28;
  m_FontTable[1207] = 0x44;

  m_FontTable[1213] = 0x44;
  m_FontTable[1214] = 0x44;
  m_FontTable[1215] = 0x44;
  m_FontTable[1216] = 0x3C;
  m_FontTable[1217] = 0x04;
  m_FontTable[1218] = 0x44;
  m_FontTable[1219] = 0x38;

  m_FontTable[1223] = 0x7C;
  m_FontTable[1224] = 0x08;
  m_FontTable[1225] = 0x10;
  m_FontTable[1226] = 0x20;
  m_FontTable[1227] = 0x7C;

  // Codes 123, 124 and 125 repeat one constant in all ten rows: 0x80, 0x10 and 0x01 respectively.
  m_FontTable[1230] = (char)0x80;
  m_FontTable[1231] = (char)0x80;
  m_FontTable[1232] = (char)0x80;
  m_FontTable[1233] = (char)0x80;
  m_FontTable[1234] = (char)0x80;
  m_FontTable[1235] = (char)0x80;
  m_FontTable[1236] = (char)0x80;
  m_FontTable[1237] = (char)0x80;
  m_FontTable[1238] = (char)0x80;
  m_FontTable[1239] = (char)0x80;

  m_FontTable[1240] = 0x10;
  m_FontTable[1241] = 0x10;
  m_FontTable[1242] = 0x10;
  m_FontTable[1243] = 0x10;
  m_FontTable[1244] = 0x10;
  m_FontTable[1245] = 0x10;
  m_FontTable[1246] = 0x10;
  m_FontTable[1247] = 0x10;
  m_FontTable[1248] = 0x10;
  m_FontTable[1249] = 0x10;

  m_FontTable[1250] = 0x01;
  m_FontTable[1251] = 0x01;
  m_FontTable[1252] = 0x01;
  m_FontTable[1253] = 0x01;
  m_FontTable[1254] = 0x01;
  m_FontTable[1255] = 0x01;
  m_FontTable[1256] = 0x01;
  m_FontTable[1257] = 0x01;
  m_FontTable[1258] = 0x01;
  m_FontTable[1259] = 0x01;

  // Only row 0 of code 126 is set; its other nine rows stay zero.
  m_FontTable[1260] = (char)0xFF;

  // Code 127 is solid, with every row 0xFF.
  m_FontTable[1270] = (char)0xFF;
  m_FontTable[1271] = (char)0xFF;
  m_FontTable[1272] = (char)0xFF;
  m_FontTable[1273] = (char)0xFF;
  m_FontTable[1274] = (char)0xFF;
  m_FontTable[1275] = (char)0xFF;
  m_FontTable[1276] = (char)0xFF;
  m_FontTable[1277] = (char)0xFF;
  m_FontTable[1278] = (char)0xFF;
  m_FontTable[1279] = (char)0xFF;
  // Code 160 is made solid directly. This matches pattern 63 (all six bits), which the mosaic
  // loops never produce because the second loop stops at 62.
  for (i = 0; i < 10; i++) {
    m_FontTable[1600 + i] = (char)0xFF;
  }

  // Codes 129-159 get patterns 1-31. Code 128 keeps pattern 0, a blank cell, because it is never
  // written here.
  for (i = 1; i < 32; i++) {
    CreateGraphicChar(1280, i);
  }
  // The 1290 base shifts this run by one code: i = 32 lands at 1610 (code 161) and i = 62 at 1910
  // (code 191), which leaves code 160 to the solid fill above.
  for (i = 32; i < 63; i++) {
    CreateGraphicChar(1290, i);
  }
  // Derive separated graphic characters: masked columns and blank rows between blocks
  for (i = 0; i < 0x40; i++) {
    // Copies codes 128-191 into 192-255 row by row. It must run after both mosaic loops and the
    // code-160 fill, because it reads the rows they wrote.
    for (int j = 0; j < 10; j++) {
      k = (i * 10) + j;
      // Rows 2, 6 and 9 are the last rows of the three bands, so blanking them opens a gap under
      // each band.
      if (j == 2 || j == 6 || j == 9) {
        m_FontTable[1920 + k] = 0x00;
      } else {
        // Mask 0x77 clears bits 7 and 3, the top bit of each nibble half, so a solid row 0xFF
        // becomes 0x77. k reaches at most 639, so writes end at entry 2559.
        m_FontTable[1920 + k] = (char)(m_FontTable[1280+k] & (char)0x77);
      }
    }
  }
}

/**
 * Holds 32 entries, one for each code 0x00-0x1F, which is exactly the range Translate indexes.
 * Codes 1-4 and 26 map to '?', and codes 0 and 30 map to a space.
 */
private static final char[] m_TranTable = {
  ' ','?','?','?','?','\u00b0','\u00f9','\u00fb','\u00ee','\u00ec',
  '\u00c7','\u008c','\u009c','\u00e0','\u00e4','\u00e2','\u00e8',
  '\u00e9','\u00ea','\u00e7','\u00c9','\u00c8','{','}','~','\u00d8',
  '?','\u00f4','\u00f6','\u00eb',' ','_',
};

/**
 * Maps c through the table only when m_fontType is zero and c is below a space. With type 0, 0x16
 * gives '{' and 'A' comes back unchanged; with any nonzero type every c comes back unchanged.
 */
public char Translate(char c) { 
  if( m_fontType != 0 || c >= ' ' )
  	return c;
  return m_TranTable[c];
}

/**
 * Returns false for codes 0-4, 0x1E, '*', '_', '`' and everything above 'z', which includes '{'
 * and all codes above 0x7F. Every other code returns true, including 0x05-0x1D and 0x1F.
 */
public boolean IsStdChar(char c) {
	
	if( c == 0x1E )
		return false;
	if( c == (char)0x5F )
		return false;
	if( c == (char)0x60 )
		return false;
	if( c == (char)0x2A )
		return false;
	if( c > 'z' )
		return false;
	if( c < 5 )
		return false;
	return true;
}

}
