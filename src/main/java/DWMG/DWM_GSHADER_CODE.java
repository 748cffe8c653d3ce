/*
 * GLSL ES source strings whose attribute, uniform and varying names match the ones DWM_GSHADER
 * looks up. The vertex sources multiply VPos by ScrMat and copy VCol and VTex into OCol and OTex.
 * The fragment sources declare the sampler array Tex[4] but sample only Tex[0]. A vertex source
 * and a fragment source work together only if every varying the fragment stage reads is written by
 * the vertex stage.
 */
package DWMG;

//---------------------------------------------------
// システムシェーダコード
//---------------------------------------------------

public class DWM_GSHADER_CODE
{

	//!< 2D平面(色).
	public static final String		VSHADER_2DC = ""+
		"\tattribute highp vec4 VPos;\n"+
		"\tattribute highp vec4 VCol;\n"+
		"\tuniform mediump mat4 ScrMat;\n"+
		"\tvarying vec4 OCol;\n"+
		"\tvoid main(void)\n"+
		"\t{\n"+
		"\t\tgl_Position   = ScrMat  * VPos;\n"+
		"\t\tOCol = VCol;\n"+
		"\t}\n";
	/**
	 * Color comes from the vertex, while alpha is the texel alpha times the vertex alpha; the
	 * texture's color channels are ignored.
	 */
	public static final String		PSHADER_FONT = ""+
		"\tprecision mediump float;\n"+
		"\tvarying vec4 OCol;\n"+
		"\tvarying vec2 OTex;\n"+
		"\tuniform sampler2D Tex[4];\n"+
		"\tvoid main(void)\n"+
		"\t{\n"+
		"\t\tgl_FragColor   = OCol;\n"+
		"\t\tgl_FragColor.a = texture2D( Tex[0], OTex ).a * OCol.a;\n"+
		"\t}\n";
	/**
	 * Drops the vertex alpha, e.g. texel alpha 0.5 with OCol.a 0.2 gives 0.5 here but 0.1 in
	 * PSHADER_FONT.
	 */
	public static final String		PSHADER_FONT_NCA = ""+
		"\tprecision mediump float;\n"+
		"\tvarying vec4 OCol;\n"+
		"\tvarying vec2 OTex;\n"+
		"\tuniform sampler2D Tex[4];\n"+
		"\tvoid main(void)\n"+
		"\t{\n"+
		"\t\tgl_FragColor   = OCol;\n"+
		"\t\tgl_FragColor.a = texture2D( Tex[0], OTex ).a;\n"+
		"\t}\n";
	/**
	 * Passes the interpolated vertex color straight through; like every fragment source here it
	 * states a float precision, because GLSL ES fragment shaders have no default one.
	 */
	public static final String		PSHADER_COLOR = ""+
		"\tprecision mediump float;\n"+
		"\tvarying vec4 OCol;\n"+
		"\tvoid main(void)\n"+
		"\t{\n"+
		"\t\tgl_FragColor = OCol;\n"+
		"\t}\n";		
	/**
	 * Outputs opaque white whatever the inputs, and reads no varyings, so any vertex source can
	 * feed it.
	 */
	public static final String		PSHADER_DEBUGCOLOR = ""+
		"\tprecision mediump float;\n"+
		"\tvoid main(void)\n"+
		"\t{\n"+
		"\t\tgl_FragColor = vec4(1.0,1.0,1.0,1.0);\n"+
		"\t}\n";	
	/**
	 * Writes only OTex, not OCol, so it can feed only fragment sources that read no OCol.
	 */
	public static final String		VSHADER_2DT = ""+
		"\tattribute highp vec4 VPos;\n"+
		"\tattribute highp vec2 VTex;\n"+
		"\tuniform mediump mat4 ScrMat;\n"+
		"\tvarying vec2 OTex;\n"+
		"\tvoid main(void)\n"+
		"\t{\n"+
		"\t\tgl_Position   = ScrMat  * VPos;\n"+
		"\t\tOTex = VTex;\n"+
		"\t}\n";
	/**
	 * Writes both OCol and OTex, so it can feed every fragment source in this class.
	 */
	public static final String		VSHADER_2DTC = ""+
		"\tattribute highp vec4 VPos;\n"+
		"\tattribute highp vec4 VCol;\n"+
		"\tattribute highp vec2 VTex;\n"+
		"\tuniform mediump mat4 ScrMat;\n"+
		"\tvarying vec4 OCol;\n"+
		"\tvarying vec2 OTex;\n"+
		"\tvoid main(void)\n"+
		"\t{\n"+
		"\t\tgl_Position   = ScrMat  * VPos;\n"+
		"\t\tOTex = VTex;\n"+
		"\t\tOCol = VCol;\n"+
		"\t}\n";
	/**
	 * Multiplies the texel by the vertex color component by component; an OCol of (1,1,1,1) leaves
	 * the texel unchanged.
	 */
	public static final String		PSHADER_TEXTURE = ""+
		"\tprecision mediump float;\n"+
		"\tvarying vec4 OCol;\n"+
		"\tvarying vec2 OTex;\n"+
		"\tuniform sampler2D Tex[4];\n"+
		"\tvoid main(void)\n"+
		"\t{\n"+
		"\t\tgl_FragColor = texture2D( Tex[0], OTex ) * OCol;\n"+
		"\t}\n";		
	/**
	 * Gives the same output as PSHADER_FONT: vertex color with texel alpha times vertex alpha.
	 */
	public static final String		PSHADER_TEXTUREDIRECT = ""+
		"\tprecision mediump float;\n"+
		"\tvarying vec4 OCol;\n"+
		"\tvarying vec2 OTex;\n"+
		"\tuniform sampler2D Tex[4];\n"+
		"\tvoid main(void)\n"+
		"\t{\n"+
		"\t\tgl_FragColor = OCol;\n"+
		"\t\tgl_FragColor.a = texture2D( Tex[0], OTex ).a*OCol.a;\n"+
		"\t}\n";	
	/**
	 * Gives the same output as PSHADER_FONT_NCA: vertex color with the texel alpha alone.
	 */
	public static final String		PSHADER_TEXTUREDIRECT_NCA = ""+
		"\tprecision mediump float;\n"+
		"\tvarying vec4 OCol;\n"+
		"\tvarying vec2 OTex;\n"+
		"\tuniform sampler2D Tex[4];\n"+
		"\tvoid main(void)\n"+
		"\t{\n"+
		"\t\tgl_FragColor = OCol;\n"+
		"\t\tgl_FragColor.a = texture2D( Tex[0], OTex ).a;\n"+
		"\t}\n";	
	/**
	 * Outputs the texel unchanged and reads no OCol, so VSHADER_2DT can feed it.
	 */
	public static final String		PSHADER_TEXTURE_NC = ""+
		"\tprecision mediump float;\n"+
		"\tvarying vec2 OTex;\n"+
		"\tuniform sampler2D Tex[4];\n"+
		"\tvoid main(void)\n"+
		"\t{\n"+
		"\t\tgl_FragColor = texture2D( Tex[0], OTex );\n"+
		"\t}\n";		
		

}
