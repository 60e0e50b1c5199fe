#ifdef GL_ES
precision mediump float;
#endif
// A soft ring of diameter u_dial_diameter (pixels) around u_center (0..1 of u_resolution) moved
// by u_pos (pixels), with a glow running round it over u_time.
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform vec2 u_resolution;
uniform vec2 u_center;
uniform vec2 u_pos;
uniform float u_dial_diameter;
uniform float u_alpha;
uniform float u_time;

void main() {
	vec2 d = gl_FragCoord.xy - (u_center * u_resolution + u_pos);
	float r = u_dial_diameter * 0.5;
	float ring = 1.0 - smoothstep(0.0, r * 0.08, abs(length(d) - r));
	float glow = 0.7 + 0.3 * sin(atan(d.y, d.x) * 3.0 - u_time * 4.0);
	gl_FragColor = texture2D(u_texture, v_texCoords) * vec4(1.0, 1.0, 1.0, ring * glow * u_alpha);
}
