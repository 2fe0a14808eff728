// Runs at Maven's process-classes phase (gmavenplus): what ARouter's register plugin does in the
// app's Android build. ARouter finds its generated route tables by scanning the APK's dex files,
// which a JVM build has none of; its LogisticsCenter.loadRouterMap() is left empty for the plugin
// to fill with one register(className) call per table. This writes that filled LogisticsCenter
// into target/classes, ahead of the library's own copy on every class path.
import org.objectweb.asm.*
import java.util.zip.ZipFile

def classes = new File(project.build.outputDirectory)
def routes = new File(classes, 'com/alibaba/android/arouter/routes')
def tables = (routes.listFiles() ?: []).collect { it.name }
        .findAll { it ==~ /ARouter\$\$(Root|Providers|Interceptors)\$\$\w+\.class/ }
        .collect { 'com.alibaba.android.arouter.routes.' + it - '.class' }.sort()

def jar = project.artifacts.find { it.artifactId == 'arouter-api' }.file
def entry = 'com/alibaba/android/arouter/core/LogisticsCenter.class'
byte[] original = new ZipFile(jar).withCloseable { zip -> zip.getInputStream(zip.getEntry(entry)).bytes }

def reader = new ClassReader(original)
def writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS)
reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
    MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
        def mv = super.visitMethod(access, name, desc, signature, exceptions)
        if (name != 'loadRouterMap') return mv
        return new MethodVisitor(Opcodes.ASM9, mv) {
            void visitInsn(int opcode) {
                if (opcode == Opcodes.RETURN) {
                    tables.each { table ->
                        super.visitLdcInsn(table)
                        super.visitMethodInsn(Opcodes.INVOKESTATIC, 'com/alibaba/android/arouter/core/LogisticsCenter',
                                'register', '(Ljava/lang/String;)V', false)
                    }
                }
                super.visitInsn(opcode)
            }
        }
    }
}, 0)
def out = new File(classes, entry)
out.parentFile.mkdirs()
out.bytes = writer.toByteArray()
log.info("ARouter route tables registered: " + tables)
