#ifdef GL_ES
precision mediump float;
#endif
// A line from u_start to u_end (screen pixels) with half width u_width and soft edges.
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform vec2 u_start;
uniform vec2 u_end;
uniform float u_width;
uniform vec4 u_color;

void main() {
	vec2 pa = gl_FragCoord.xy - u_start;
	vec2 ba = u_end - u_start;
	float h = clamp(dot(pa, ba) / max(dot(ba, ba), 0.0001), 0.0, 1.0);
	float d = length(pa - ba * h);
	float a = 1.0 - smoothstep(u_width - 1.5, u_width, d);
	gl_FragColor = u_color * texture2D(u_texture, v_texCoords) * vec4(1.0, 1.0, 1.0, a);
}
