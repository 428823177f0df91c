/*
 * Reads one BCEL-parsed class. start gathers the types it refers to, the methods it invokes and
 * each method's field use, walks the superclass chain, and writes WMC, NPM, RFC, LCOM, DIT and CBO
 * into the ClassMetrics the container holds under its name. end, called afterwards, adds to the
 * superclass's NOC and to each coupled class's Ca. The class path is static and is rebuilt only
 * when Driver.analysedJar changes.
 */
package oose.ck.metrics;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import oose.ck.display.Driver;

import org.apache.bcel.classfile.*;
import org.apache.bcel.generic.*;
import org.apache.bcel.util.ClassPath;

/**
 * Measures one class and stores its metrics in the container under its dotted name.
 */
public class ClassVisitor {
	/** The jar being analysed and the JDK. */
	private static ClassPath classPath;
	/**
	 * The jar that classPath was built for, used to tell when it must be rebuilt.
	 */
	private static String classPathJar;
	private JavaClass jc;
	private ClassMetricsContainer container;
	private ClassMetrics cm;
	private String name;
	/**
	 * Names of other classes this one refers to. couple fills it during start and end reads it, so
	 * start must run first.
	 */
	private HashSet<String> efferent = new HashSet<String>();

	public ClassVisitor(JavaClass jc, ClassMetricsContainer container) {
		this.jc = jc;
		this.container = container;
		name = jc.getClassName();
		cm = container.getMetrics(name);
	}

	/** Measures WMC, NPM, DIT, CBO, RFC and LCOM. */
	public void start() {
		for (Constant c : jc.getConstantPool().getConstantPool()) {
			if (c instanceof ConstantClass k) {
				String n = k.getBytes(jc.getConstantPool());
				// Constant-pool class entries hold internal names; array entries are already
				// descriptors, so only the others are wrapped as L...; before Type.getType parses
				// them.
				couple(Type.getType(n.startsWith("[") ? n : "L" + n + ";"));
			}
		}
		for (Field f : jc.getFields()) {
			couple(f.getType());
		}
		ConstantPoolGen cpg = new ConstantPoolGen(jc.getConstantPool());
		HashSet<String> responses = new HashSet<String>();
		ArrayList<HashSet<String>> fieldsUsed = new ArrayList<HashSet<String>>();
		int npm = 0;
		for (Method m : jc.getMethods()) {
			npm += m.isPublic() ? 1 : 0;
			responses.add(name + "." + m.getName() + m.getSignature());
			couple(m.getReturnType());
			for (Type t : m.getArgumentTypes()) {
				couple(t);
			}
			HashSet<String> fields = new HashSet<String>();
			fieldsUsed.add(fields);
			// Abstract and native methods have no code, but they still get an empty field set, so
			// they count in the LCOM pairs.
			if (m.getCode() == null) {
				continue;
			}
			for (Instruction i : new InstructionList(m.getCode().getCode()).getInstructions()) {
				if (i instanceof InvokeInstruction ii && !(i instanceof INVOKEDYNAMIC)) {
					responses.add(ii.getReferenceType(cpg) + "." + ii.getMethodName(cpg) + ii.getSignature(cpg));
				} else if (i instanceof FieldInstruction fi && fi.getReferenceType(cpg).toString().equals(name)) {
					fields.add(fi.getFieldName(cpg));
				}
			}
		}
		int lcom = 0;
		for (int i = 0; i < fieldsUsed.size(); i++) {
			for (int j = i + 1; j < fieldsUsed.size(); j++) {
				// A pair with no field in common adds one and a pair sharing any field subtracts
				// one. For example, sets {a},{a},{b} give -1+1+1 = 1, and a negative total is
				// clamped to 0 below.
				lcom += Collections.disjoint(fieldsUsed.get(i), fieldsUsed.get(j)) ? 1 : -1;
			}
		}
		if (!Driver.analysedJar.equals(classPathJar)) {
			classPathJar = Driver.analysedJar;
			classPath = new ClassPath(classPathJar + File.pathSeparator + Paths.get(System.getProperty("java.home"), "lib", "modules"));
		}
		int dit = 0;
		try {
			// Object itself gives 0 and a direct subclass of Object gives 1.
			for (JavaClass k = jc; !k.getClassName().equals("java.lang.Object");) {
				// A superclass that can't be found still counts, and ends the chain.
				dit++;
				String s = k.getSuperclassName();
				try (InputStream in = classPath.getClassFile(s.replace('.', '/')).getInputStream()) {
					k = new ClassParser(in, s).parse();
				}
			}
		} catch (IOException e) {
		}
		cm.wmc = jc.getMethods().length;
		cm.npm = npm;
		cm.rfc = responses.size();
		cm.lcom = Math.max(lcom, 0);
		cm.dit = dit;
		cm.cbo = efferent.size();
	}

	/** Marks the class visited; adds it to its superclass's NOC and to the Ca of each class it is coupled to. */
	public void end() {
		cm.visited = true;
		cm.isPublic = jc.isPublic();
		container.getMetrics(jc.getSuperclassName()).noc++;
		for (String e : efferent) {
			container.getMetrics(e).ca++;
		}
	}

	private void couple(Type t) {
		if (t instanceof ArrayType a) {
			t = a.getBasicType();
		}
		if (t instanceof ObjectType o && !o.getClassName().equals(name)) {
			efferent.add(o.getClassName());
		}
	}
}
